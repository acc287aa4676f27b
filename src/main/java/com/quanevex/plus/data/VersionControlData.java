package com.quanevex.plus.data;

public class VersionControlData {

	/**
	 * A plain holder: numbers start at 0 and strings at null until filled.
	 */
	public int result;
	public String result_message;
	public int version_code;
	public String version_name;
	public String info;
	public String update_url;
	public int update_type;
	public long server_time;
	public long process_time;

	// The newest version code the server reported; 0 before any checkUpdate
	public int getNewVersionCode() {

		return version_code;
	}
}
