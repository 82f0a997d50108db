/*
 * Response handler bound to a video view; it overrides nothing itself.
 */
package com.Velbevel.ads.views;

import com.Velbevel.utils.http.ResponseHandler;

class VideoInfoCallback extends ResponseHandler {
	final CrazyVideoView view;

	VideoInfoCallback(CrazyVideoView view) {
		this.view = view;
	}
}
