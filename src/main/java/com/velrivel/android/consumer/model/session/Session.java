package com.velrivel.android.consumer.model.session;

/**
 * The session that sessions/previous restores for a token.
 */
public class Session {
    private String token;
    private String userId;
}
