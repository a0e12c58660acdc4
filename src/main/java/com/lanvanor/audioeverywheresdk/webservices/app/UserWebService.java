package com.lanvanor.audioeverywheresdk.webservices.app;

import com.lanvanor.audioeverywheresdk.business.model.User;
import com.lanvanor.audioeverywheresdk.webservices.WebService;
import com.lanvanor.audioeverywheresdk.webservices.WebServiceResponseHandler;

/**
 * Creates box users; needs the token of a logged-in user.
 */
public interface UserWebService extends WebService {

    /**
     * The handler receives the user parsed from the box's reply, not userToCreate.
     */
    void createNewUser(String token, User userToCreate, WebServiceResponseHandler<User> handler);
}
