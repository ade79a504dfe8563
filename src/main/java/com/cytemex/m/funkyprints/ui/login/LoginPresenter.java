package com.cytemex.m.funkyprints.ui.login;

import android.app.Activity;

import com.cytemex.app.funkyprints.webservice.request.UserLogin;
import com.cytemex.m.funkyprints.PhotoBooksApp;
import com.cytemex.m.funkyprints.webservice.api.PrintApiClient;
import com.cytemex.m.funkyprints.webservice.api.UserApi;

import io.reactivex.disposables.Disposable;

final class LoginPresenter {

  final LoginView view;
  final UserApi userApi;
  Disposable disposable;

  /**
   * The user api is read from the app's api client once, at construction.
   */
  LoginPresenter(LoginView loginView) {
    this.view = loginView;
    userApi = PhotoBooksApp.getApiClient().userApi;
  }

  /**
   * Logs in through the api client's login (type 0 password, 1 fingerprint, 2 PIN), which stores
   * the session user and reports to the view; a refused or failed reply goes to LoginObserver.
   */
  void login(UserLogin user, int type) {
    PrintApiClient client = PhotoBooksApp.getApiClient();
    client.login(user, (Activity) view, type);
    disposable = client.subscription;
  }
}
