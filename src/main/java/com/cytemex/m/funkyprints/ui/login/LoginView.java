/*
 * Screen contract that the login observer reports to: the signed-in user, or an error message.
 */
package com.cytemex.m.funkyprints.ui.login;

import com.cytemex.m.funkyprints.ui.common.ActionCallback;
import com.cytemex.app.funkyprints.webservice.response.UserResponse;

interface LoginView extends ActionCallback {

  void showUser(UserResponse.UserDetails userDetails);

  void showError(String message);
}
