/*
 * Declares no members of its own; it only inherits BaseColumns' _ID and _COUNT names.
 */
package com.galvatec.db;

import android.provider.BaseColumns;

public interface DatabaseUpdateLog extends BaseColumns {

}
