/*
 * Handles the login reply. A status code of 0 stores the user in the app session and shows them,
 * and any other code shows the server's message. A stream error shows its message and then
 * cancels.
 */
package com.cytemex.m.funkyprints.ui.login;

import com.cytemex.m.funkyprints.PhotoBooksApp;
import com.cytemex.app.funkyprints.model.UserDetails;
import com.cytemex.app.funkyprints.webservice.response.UserResponse;

import io.reactivex.observers.DisposableObserver;

final class LoginObserver extends DisposableObserver {

  final LoginPresenter presenter;

  LoginObserver(LoginPresenter p) {
    presenter = p;
  }

  @Override
  public void onNext(Object o) {
    // Throws ClassCastException if the stream emits anything other than a UserResponse.
    UserResponse userResponse = (UserResponse) o;
    if(userResponse.serverCommunication.statusCode == 0) {
      PhotoBooksApp.getSession().userDetails =
          new UserDetails(userResponse.user.userId,
              userResponse.user.title,
              userResponse.user.firstName,
              userResponse.user.lastName,
              userResponse.user.email,
              userResponse.user.emailNewsletter,
              userResponse.user.authToken,
              userResponse.user.accountBalance
          );

      presenter.view.showUser(userResponse.user);
    }
    else {
      presenter.view.showError(userResponse.serverCommunication.msgForUser);
    }
  }

  @Override
  public void onError(Throwable e) {
    presenter.view.showError(e.getMessage());
    presenter.view.onCancel();
  }

  @Override
  public void onComplete() {
  }
}
