package com.melmedex.gloryofsparta.google.global;

public interface GameDefine {

	/**
	 * The codes that m_BillingResult takes once a purchase has an outcome; it is 0 before.
	 */
	public enum BILLING_RESULT {
		/**
		 * Codes start at 1, so 0 stays free to mean no outcome yet.
		 */
		SUCCESS(1),
		FAIL(2);

		private final int resultCode;

		BILLING_RESULT(int resultCode) {
			this.resultCode = resultCode;
		}

		public int getResultCode() {
			return resultCode;
		}
	}
}
