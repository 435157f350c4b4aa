/*
 * Holds fixed server endpoint strings; the users-data and logo entries are built by appending a
 * file name to the base address.
 */
package com.galvatec;

import android.provider.BaseColumns;

public interface ServerConstants extends BaseColumns {


    String SERVER_ADDRESS = "https://server.example/API/WHATSPROMO_API/WHATS_PROMO/";
    String USERS_DATA = SERVER_ADDRESS + "users_data.php";
    String SERVER_BACKUP = "https://server.example/API/WHATSPROMO_API/WP_BACKUP/";
    String SERVER_LOGO = SERVER_ADDRESS + "logo.png";
}
