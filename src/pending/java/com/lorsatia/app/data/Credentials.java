package com.lorsatia.app.data;

import android.database.Cursor;

public final class Credentials {
    
    private String password;
    private String username;
    private String refreshToken;
    
    public Credentials(String passwd, String username) {
        password = passwd;
        this.username = username;
    }

    /**
     * The cursor must already be on a row. A column the table lacks leaves its field null.
     */
    public Credentials(Cursor infoFromDb) {
        int ind = infoFromDb.getColumnIndex(CreateDbHelper.CREDENTIALS_PASSWORD);
        if (-1 != ind) {
            password = infoFromDb.getString(ind);
        }

        ind = infoFromDb.getColumnIndex(CreateDbHelper.CREDENTIALS_USERNAME);
        if (-1 != ind) {
            username = infoFromDb.getString(ind);
        }

        ind = infoFromDb.getColumnIndex(CreateDbHelper.CREDENTIALS_REFRESH_TOKEN);
        if (-1 != ind) {
            refreshToken = infoFromDb.getString(ind);
        }
    }

    public Credentials() {
    }

    public String getPassword() {
        return password;
    }

    public String getUsername() {
        return username;
    }
    
    public String getRefreshToken() {
        return refreshToken;
    }
}
