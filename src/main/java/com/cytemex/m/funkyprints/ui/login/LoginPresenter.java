package com.cytemex.m.funkyprints.ui.login;

import com.cytemex.m.funkyprints.PhotoBooksApp;
import com.cytemex.m.funkyprints.webservice.api.UserApi;

final class LoginPresenter {

  final LoginView view;
  final UserApi userApi;
  a.a.b.b_2 disposable;

  /**
   * The user api is read from the app's api module once, at construction.
   */
  LoginPresenter(LoginView loginView) {
    this.view = loginView;
    userApi = PhotoBooksApp.getApiModule().userApi;
  }
}
