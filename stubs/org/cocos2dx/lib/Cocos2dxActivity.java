/*
 * Stand-in for the cocos2d-x engine's activity. The engine (its GL view, renderer and native game
 * library) is not rebuilt here: this is a plain Activity for the game's activity to extend.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
}
