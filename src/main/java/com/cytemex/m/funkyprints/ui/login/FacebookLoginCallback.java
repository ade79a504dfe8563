package com.cytemex.m.funkyprints.ui.login;

import com.facebook.AccessToken;
import com.facebook.g;
import com.facebook.login.o;
import com.cytemex.m.funkyprints.webservice.api.PrintApiClient;
import com.cytemex.app.funkyprints.webservice.request.FacebookLoginRequest;

final class FacebookLoginCallback  implements g<o> {

	final LoginActivity loginActivity;

	FacebookLoginCallback(LoginActivity r) {
		loginActivity = r;
	}

	@Override
	public void a() {
		PrintApiClient r = new PrintApiClient();
		r.loginViaFacebook(new FacebookLoginRequest(AccessToken.getCurrentAccessToken().getUserId(), AccessToken.getCurrentAccessToken().getToken()), loginActivity);
		loginActivity.showProgress();
	}
}
