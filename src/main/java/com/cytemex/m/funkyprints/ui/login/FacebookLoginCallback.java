/*
 * Connects the Facebook SDK's login callback to LoginActivity: on cancel it sends the current
 * access token's user id and token to the print API's Facebook login, then shows the activity's
 * progress.
 */
package com.cytemex.m.funkyprints.ui.login;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;
import com.cytemex.m.funkyprints.webservice.api.PrintApiClient;
import com.cytemex.app.funkyprints.webservice.request.FacebookLoginRequest;

final class FacebookLoginCallback  implements FacebookCallback<LoginResult> {

	final LoginActivity loginActivity;

	FacebookLoginCallback(LoginActivity activity) {
		loginActivity = activity;
	}

	@Override
	public void onCancel() {
		new PrintApiClient().loginViaFacebook(new FacebookLoginRequest(AccessToken.getCurrentAccessToken().getUserId(), AccessToken.getCurrentAccessToken().getToken()), loginActivity);
		loginActivity.showProgress();
	}
}
