package app.storage;

/**
 * What CredentialStore keeps: the username, the access token (stored under "password") and the
 * refresh token.
 */
public final class Credentials {
    
    private String password;
    private String username;
    private String refreshToken;
    
    public Credentials(String passwd, String username, String refreshToken) {
        password = passwd;
        this.username = username;
        this.refreshToken = refreshToken;
    }

    public Credentials() {
    }

    public String getToken() {
        return password;
    }

    public String getUsername() {
        return username;
    }
    
    public String getRefreshToken() {
        return refreshToken;
    }
}
