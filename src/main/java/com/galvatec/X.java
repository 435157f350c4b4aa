/*
 * Static helpers and mutable static state for an Android app: day/month/year string arithmetic,
 * phone-number formatting, a call-log picker dialog, preference and SQLite access, activity
 * launching, a custom toast, a device identifier lookup and an external-storage write probe. The
 * date helpers share one month-length and leap-year rule and one zero-padded dd/mm/yyyy output
 * format. xDays2Date matches its end date against that format by plain string equality.
 * ShoListNew2 shows the dialog before ShoListNewSales fills it or cancels it. The public static
 * fields are plain mutable statics with no synchronization.
 */
package com.galvatec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;
import com.galvatec.db.DatabaseHelper;
import com.galvatec.list_View_Adapter.MobileNumbersListModel;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class X {

    /**
     * Not final, and NewUrl prepends it for the "REG" type, so reassigning it changes that result.
     */
    public static String HTTP_PS = "https://webservice.example";

    public static final String APPLICATION_ID = "com.galvatec";
    public static final String ACCESSIBILITY_SERVICE = "accessibility_service";
    public static final String ACCESSIBILITY_SERVICE_GROUP = "accessibility_service_group";

    public static File filepath = null;
    public static String TermID = "", KeyWord = "";

    /**
     * Copies the list into a new array of the same size, in order, and logs each element under the
     * tag "DDDD". An empty list gives a zero-length array, and a null list throws at size().
     */
    public static String[] List_to_Array(ArrayList<String> list) {
        String[] array = new String[list.size()];
        for(int i = 0; i < list.size(); i++){
            array[i] = list.get(i);
            Log.d("DDDD",list.get(i));
        }
        return array;
    }


    /**
     * No FLAG_ACTIVITY_NEW_TASK is set, so context is expected to be an Activity. The target reads
     * the value under the extra key "PageTypes".
     */
    public static void OnlyOpenUpdate(Context context, Class<?> toOpenClass, String PageTypes) {
        Intent intent = new Intent(context, toOpenClass);
        intent.putExtra("PageTypes",PageTypes);
        context.startActivity(intent);
    }

    /**
     * Reads from the private preferences file named by publicFolderName. defaultVal comes back
     * only when valKey is absent.
     */
    public static String GetShardPreferenceVal (Context context, String publicFolderName, String valKey, String defaultVal) {
        SharedPreferences prefs = context.getSharedPreferences(publicFolderName, Context.MODE_PRIVATE);
        return  prefs.getString(valKey, defaultVal);
    }

    public static String xValidity = "N", MobileNumberSendWhatsapp = "0";
    /**
     * Cuts str into consecutive chunks of sizeOfPartition characters and keeps only chunks longer
     * than 9, each prefixed with "+91" and followed by a comma. For example, a 20-digit string
     * with size 10 gives "+91<first ten>,+91<last ten>", and a short trailing remainder is
     * dropped. sizeOfPartition must be positive, because at zero the loop never advances.
     */
    public static String usingSubstringMethod(String str, int sizeOfPartition)
    {
        int beginIndex = 0;
        String LastText = "";
        try {
            for (int i = 0; i < str.length(); i += sizeOfPartition) {
                int endIndex = i + sizeOfPartition;
                String RESULTTEXT = str.substring(beginIndex, Math.min(str.length(), endIndex));
                if (RESULTTEXT.length() > 9) {
                    LastText += "+91" + RESULTTEXT + ",";
                }
                beginIndex = endIndex;
            }
        }catch (Exception ex){ }

            // The "#" marks the end so that the final ",#" can be stripped in one replace. If no
            // chunk was kept, or str was null (the exception is swallowed), nothing matches and
            // the result is just "#".
            LastText += "#";
        LastText = LastText.replace(",#", "");
        return LastText;
    }
    public static ArrayList<MobileNumbersListModel> mobileNumbersListModels = new ArrayList<>();

    public static String SendTpye = "";
    public static ArrayList<String> NewKeyList = new ArrayList<>();
    public static ArrayList<String[]> MainPolTxt = new ArrayList<String[]>();
    public static boolean ChangeInPol = false;
    /**
     * Picks a fixed code string by Type and returns its character-by-character substitution, while
     * "REG" returns HTTP_PS plus a path with no substitution. The checks are separate equals
     * tests, so at most one matches. An unrecognised Type leaves xX empty, the loop never runs,
     * and "" is returned.
     */
    public static String NewUrl(String Type) {
        String xX = "";
        if (Type.equals("MAIN 2015"))
            xX = "e66suhh888a9f1gr3eqr6a9fkhor12fg1osshz";
        if (Type.equals("REG"))
            return HTTP_PS + "/androidapp/lib/register.php?type=";
        if (Type.equals("MAIN"))
            xX = "e66suhh888a9f1gr3eqr6a9fkhor12fg1osshz9m";
        if (Type.equals("FUP"))
            xX = "e66suhh888a9f1gr3eqr6a9fkhor12fg1osshgr17yasesz3765qs9os69eom";
        if (Type.equals("FUPall"))
            xX = "e66suhh888a9f1gr3eqr6a9fkhor12fg1osshgr17yasesz3765qs9os69eoAddm";
        if (Type.equals("NEWREG"))
            xX = "e66suhhyyyyyhor12fg1osshzr782735f2km";
        String TEMPURL = "";
        String temp1 = "poiuyt8719052634rewqlkjhgfdsamzA ";
        String temp2 = "qaz:xswedcvfrtgbnhyujmk/iolp.=?A ";
        // Each character of the code is mapped from temp1 to the character at the same position in temp2
        for(int i=0; i<xX.length(); i++){
            // Every character of xX must occur in temp1. Otherwise indexOf gives -1 and
            // substring(-1, 0) throws.
            TEMPURL += temp2.substring(temp1.indexOf(xX.substring(i,i+1)), temp1.indexOf(xX.substring(i,i+1))+1);
        }
        return TEMPURL;
    }

    /**
     * Queries the gservices provider with "android_id" passed as the selection argument. It reads
     * column 1 of the first row as a decimal long and returns it as upper-case hex prefixed with
     * "PW". If that fails or is too short, it falls back to "PP" plus the upper-cased Settings
     * ANDROID_ID. If both fail, it returns "0".
     */
    public static String getGSFID(Context context) {
        String xResultGsfId = "0";
        try {
            final Uri URI = Uri.parse("content://com.google.android.gsf.gservices");
            ContentResolver contentResolver;
            contentResolver = context.getContentResolver();
            Cursor cursor = contentResolver.query(URI, null, null, new String[] { "android_id" }, null);

            if (cursor != null) {
                // The value is read from index 1, so a row with fewer than two columns is treated
                // as no result.
                if (cursor.moveToFirst() && cursor.getColumnCount() >= 2) {
                    String number = cursor.getString(1);
                    String hex = Long.toHexString(Long.parseLong(number));
                    cursor.close();
                    xResultGsfId = "PW" + hex.toUpperCase().trim();
                } else {
                    cursor.close();
                }
            }
        } catch (SecurityException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Catches both the untouched "0" and short hex values, for example 255 gives "PWFF", only
        // 4 characters, so ANDROID_ID is used instead.
        if(xResultGsfId.length() < 8 ) {
            try{
                // A null ANDROID_ID throws here, the exception is swallowed, and the earlier value
                // is kept.
                xResultGsfId = "PP" + Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID).toUpperCase().toString();
            }catch (Exception e){};
        }
        return xResultGsfId;
    }

    /**
     * Probes whether external storage accepts writes. It creates the folder if needed, writes "hi"
     * to skc.txt and deletes the file again. Returns true only when an IOException occurs, and
     * false when the write succeeded. A failed mkdirs surfaces as the FileWriter's IOException. A
     * SecurityException is not caught and propagates.
     */
    public static boolean Android11(){
        File file1;
        try {
            File root1 = new File(Environment.getExternalStorageDirectory(), "PerfectPresntation");
            if (!root1.exists()) {
                root1.mkdirs();
            }
            file1 = new File(root1, "skc.txt");
            if (file1.exists ()) file1.delete ();
            FileWriter fw = new FileWriter(file1);
            fw.append("hi");
            fw.flush();
            fw.close();
        }catch (IOException e){
            return true;
        }
        if (file1.exists ()) file1.delete ();
        return false;
    }
    //Constants
    public static final String SENT_MESSAGE_FLAG = "sent_message_flag";
    public static final String SENT_MESSAGE_COUNT = "sent_message_count";
    public static final String TOTAL_MESSAGE_COUNT = "total_message_count";
    public static final String USER_PLAN_NAME = "user_plan_name";
    public static final String PREFS_ForAll = "PerfectMitraFiles";

    public static String message="", NumberList="", GMailAccount="";

    /**
     * Inflates abc_list_dialog, takes its listView1 and builds the AlertDialog that
     * ShoListNewSales later fills or cancels.
     */
    public static void ShoListNew2(final Context context, final TextInputEditText mobnoEditText, final ArrayList<String[]> callLogList) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = ((Activity)context).getLayoutInflater();
        View convertView = inflater.inflate(R.layout.abc_list_dialog, null);
        ListView lv = (ListView) convertView.findViewById(R.id.listView1);
        builder.setView(convertView);
        final AlertDialog alert = builder.create();
        builder.setCancelable(false);
        // The caller's context must be an Activity, since its inflater is used. Each row of
        // callLogList is {number, name, type}. Shown first, so an empty list's cancel closes it.
        alert.show();
        ShoListNewSales(context, lv, alert,mobnoEditText, callLogList);
    }

    /**
     * With an empty list, it clears the adapter, shows a toast and cancels the dialog. Otherwise
     * it binds one row per callLogList entry through an adapter whose getView reads the full entry
     * by position.
     */
    public static void ShoListNewSales(final Context context, ListView lv, final AlertDialog alert, final TextInputEditText mobnoEditText, final ArrayList<String[]> callLogList) {
        if (callLogList.size() < 1) {
            lv.setAdapter(null);
            Toast.makeText(context, "Call Log Not Found...", Toast.LENGTH_SHORT).show();
            alert.cancel();
        } else {
            ArrayList<String> list = new ArrayList<String>();
            for (int i = 0; i < callLogList.size(); i++) {
                // The number column only sizes the adapter and seeds txt_number; getView
                // overwrites both text views from callLogList.
                list.add(callLogList.get(i)[0]);
            }
            ArrayAdapter adapter = new ArrayAdapter<String>(context, R.layout.list_black_text, R.id.txt_number, list) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // User super class to create the View
                    View v = super.getView(position, convertView, parent);
                    // Each entry needs at least three elements. This access is outside the try, so
                    // a shorter array throws.
                    String[] xx = callLogList.get(position);
                    String phNumber = xx[0];
                    String callName = xx[1];
                    String callType = xx[2];
                    TextView tv = (TextView) v.findViewById(R.id.txt_name);
                    TextView tv2 = (TextView) v.findViewById(R.id.txt_number);
                    ImageView Imagev = (ImageView) v.findViewById(R.id.callLogImg);
                    // An unmatched or null type leaves the icon and colour as they were; a null
                    // type throws inside the try and is swallowed.
                    try {
                        if (callType.equals("MISSED")) {
                            Imagev.setBackgroundResource(R.drawable.xxxx_missed);
                            tv2.setTextColor(Color.parseColor("#FF0030"));
                        }
                        if (callType.equals("INCOMING")) {
                            Imagev.setBackgroundResource(R.drawable.xxxx_incomming);
                            tv2.setTextColor(Color.parseColor("#027D1F"));
                        }
                        if (callType.equals("OUTGOING")) {
                            Imagev.setBackgroundResource(R.drawable.xxxx_outgoing);
                            tv2.setTextColor(Color.parseColor("#08027D"));
                        }
                    }catch (Exception ex){}
                    // String concatenation turns a null name or number into the text "null".
                    tv.setText(""+callName);
                    tv2.setText(""+phNumber);
                    v.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v)
                        {
                            // Normalises to "+" followed by digits, adding 91 only when fewer than
                            // 11 digits remain. "9876543210" becomes "+919876543210", and
                            // "+919876543210" stays the same, so both forms end up equal.
                            String Mobile = phNumber;
                            Mobile = Mobile.replace("+", "");
                            if (Mobile.length() < 11) {
                                Mobile = "+91" + Mobile;
                            }
                            Mobile = Mobile.replace("+", "");
                            Mobile = "+" + Mobile;
                            String MobN = mobnoEditText.getText().toString();
                            // This is a substring test, so a number already inside the field, even
                            // as part of a longer entry, is not added again. Otherwise it is set
                            // alone, or appended after a comma.
                            if (!MobN.contains(Mobile)) {
                                if (mobnoEditText.getText().toString().length() == 0) {
                                    mobnoEditText.setText(Mobile);
                                } else {
                                    mobnoEditText.setText(MobN + "," + Mobile);
                                }
                            }
                            // Picking a row closes the dialog, so each opening adds at most one
                            // number.
                            alert.cancel();
                        }
                    });
                    return v;
                }
            };
            lv.setAdapter(adapter);
        }
    }


    /**
     * Creates a new helper on every call and returns a writable database. Closing it is left to
     * the caller. getWritableDatabase throws if the database cannot be opened.
     */
    public static SQLiteDatabase DB(Context xcontext) {
        DatabaseHelper databaseHelper = new DatabaseHelper(xcontext);
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        return db;
    }

    /**
     * Relies on Double.parseDouble, so "1e3", " 12 " and "NaN" count as numeric, while "" and
     * "12a" do not.
     */
    public static boolean isNumeric(String str) {
        if (str == null) {
            return false;
        }
        try {
            double d = Double.parseDouble(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    /**
     * mCONTEXT must be an Activity because of the cast. The text is parsed as HTML, so tags render
     * and a literal "<" or "&" must be escaped. The layout is inflated with the activity's
     * custom_toast_layout_id view as parent when that view exists.
     */
    public static void Msg(String text, Context mCONTEXT) {
        Activity activity = (Activity) mCONTEXT;
        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.custom_toast,
                (ViewGroup) activity.findViewById(R.id.custom_toast_layout_id));

        // set a message
            TextView Text_Id = (TextView) layout.findViewById(R.id.text);
            Text_Id.setText(Html.fromHtml(text));
        Toast toast = new Toast(mCONTEXT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    /**
     * The application context is used only to name the component. The start still goes through
     * context, so an Activity is expected.
     */
    public static void OnlyOpen(Context context, Class<?> toOpenClass) {
        context.startActivity(new Intent(context.getApplicationContext(), toOpenClass));
    }

    /**
     * Turns "dd/mm/yyyy" or "dd-mm-yyyy" into the integer yyyymmdd, for example "05/03/YYYY"
     * becomes YYYY0305, so dates compare numerically. The parts are glued as written, so an
     * unpadded "5/3/YYYY" gives a shorter number that misorders. Fewer than three parts throws.
     */
    public static int xStringToInt(String xDateStr) {

        String replace = xDateStr.replace("-", "/");
        String[] potentialDate1 = replace.split("[/]", -1);
        String Days = potentialDate1[0];
        String Months = potentialDate1[1];
        String Years = potentialDate1[2];
        return Integer.parseInt("" + Years + "" + Months + "" + Days);
    }

    /**
     * Adds years to the year part only. For February, it clamps the day to that year's length, so
     * day 29 moved to a non-leap year becomes 28. Other months and days pass through unchecked.
     */
    public static String xAddYears(String xd, int addxxx) {
        String[] potentialDate1 = xd.replace("-", "/").split("[/]", -1);
        int v1 = Integer.valueOf(potentialDate1[0]);
        int v2 = Integer.valueOf(potentialDate1[1]);
        int v3 = Integer.valueOf(potentialDate1[2]);
        v3 += addxxx;
        //Check Feb Month
        if (v2 == 2) {
            int daysInFeb = 28;
            //is leap year
            boolean leap = false;
            if (v3 % 4 == 0) {
                if (v3 % 100 == 0) {
                    // year is divisible by 400, hence the year is a leap year
                    if (v3 % 400 == 0)
                        leap = true;
                } else
                    leap = true;
            }
            if (leap) {
                daysInFeb = 29;
            }
            if (v1 > daysInFeb) {
                v1 = daysInFeb;
            }
        }
        String vD = "" + v1 + "/" + v2 + "/" + v3;
        // Zero-pads each single-digit part and always uses "/", for example day 5, month 3 gives
        // "05/03/yyyy". When both parts already have two digits, vD is kept as built.
        if (!(("" + v1).length() == 2 || ("" + v2).length() == 2)) {
            vD = "0" + v1 + "/" + "0" + v2 + "/" + v3;
        } else if (("" + v2).length() != 2) {
            vD = "" + v1 + "/" + "0" + v2 + "/" + v3;
        } else if (("" + v1).length() != 2) {
            vD = "0" + v1 + "/" + v2 + "/" + v3;
        }
        return vD;
    }

    /**
     * Moves |addxxx| days one step at a time, so the cost is linear in the distance. It returns
     * zero-padded dd/mm/yyyy with "/" whatever separator came in. For example, 28/02 of a non-leap
     * year plus 1 gives day 29, which is over 28, so it rolls to "01/03".
     */
    public static String xAddDays(String xd, int addxxx) {
        String[] potentialDate1 = xd.replace("-", "/").split("[/]", -1);
        int v1 = Integer.valueOf(potentialDate1[0]);
        int v2 = Integer.valueOf(potentialDate1[1]);
        int v3 = Integer.valueOf(potentialDate1[2]);
        if (addxxx >= 0) {

            for (int i = 1; i <= addxxx; i++) {
                v1 += 1;
                if (v2 == 4 || v2 == 6 || v2 == 9 || v2 == 11) {
                    if (v1 > 30) {
                        v1 -= 30;
                        v2 += 1;
                    }
                } else if (v2 == 1 || v2 == 3 || v2 == 5 || v2 == 7 || v2 == 8 || v2 == 8 || v2 == 9 || v2 == 10 || v2 == 12) {
                    if (v1 > 31) {
                        v1 -= 31;
                        v2 += 1;
                    }
                } else if (v2 == 2) {
                    int daysInFeb = 28;
                    //is leap year
                    boolean leap = false;
                    if (v3 % 4 == 0) {
                        if (v3 % 100 == 0) {
                            // year is divisible by 400, hence the year is a leap year
                            if (v3 % 400 == 0)
                                leap = true;
                        } else
                            leap = true;
                    }
                    if (leap) {
                        daysInFeb = 29;
                    }
                    if (v1 > daysInFeb) {
                        v1 -= daysInFeb;
                        v2 += 1;
                    }
                }
                // A month past December wraps to January of the next year.
                if (v2 > 12) {
                    v3 += 1;
                    v2 = 1;
                }
            }
        } else { // Subtract
            int X = (addxxx * -1);
            for (int i = 1; i <= X; i++) {
                // At day 0, it steps to the previous month and takes that month's last day. From
                // January the month becomes 0, no branch matches, and the block below gives 31/12
                // of the previous year, so 01/01/Y minus 1 becomes "31/12/(Y-1)".
                v1 -= 1;
                if (v1 == 0) {
                    v2 -= 1;
                    if (v2 == 4 || v2 == 6 || v2 == 9 || v2 == 11) {
                        v1 = 30;
                    } else if (v2 == 1 || v2 == 3 || v2 == 5 || v2 == 7 || v2 == 8 || v2 == 8 || v2 == 9 || v2 == 10 || v2 == 12) {
                        v1 = 31;
                    } else if (v2 == 2) {
                        int daysInFeb = 28;
                        //is leap year
                        boolean leap = false;
                        if (v3 % 4 == 0) {
                            if (v3 % 100 == 0) {
                                // year is divisible by 400, hence the year is a leap year
                                if (v3 % 400 == 0)
                                    leap = true;
                            } else
                                leap = true;
                        }
                        if (leap) {
                            daysInFeb = 29;
                        }

                        v1 = daysInFeb;

                    }
                }
                if (v2 == 0) {
                    v3 -= 1;
                    v1 = 31;
                    v2 = 12;
                }
            }
        }
        String vD = "" + v1 + "/" + v2 + "/" + v3;
        if (!(("" + v1).length() == 2 || ("" + v2).length() == 2)) {
            vD = "0" + v1 + "/" + "0" + v2 + "/" + v3;
        } else if (("" + v2).length() != 2) {
            vD = "" + v1 + "/" + "0" + v2 + "/" + v3;
        } else if (("" + v1).length() != 2) {
            vD = "0" + v1 + "/" + v2 + "/" + v3;
        }
        return vD;
    }

    /**
     * Counts days between two dates in either order and returns 0 for identical strings. It walks
     * forward from the earlier date and compares each formatted day to the later one by string
     * equality.
     */
    public static int xDays2Date(String xStartD, String xEndD) {
        int j = 0;
        if (xStartD.equals(xEndD)) {
            return j;
        }
        // Orders the dates by the yyyymmdd value so the walk always moves forward.
        if (!(xStringToInt(xStartD) <= xStringToInt(xEndD))) {
            String xDdTmp = xStartD;
            xStartD = xEndD;
            xEndD = xDdTmp;
        }
        String[] potentialDate1 = xStartD.replace("-", "/").split("[/]", -1);
        int v1 = Integer.valueOf(potentialDate1[0]);
        int v2 = Integer.valueOf(potentialDate1[1]);
        int v3 = Integer.valueOf(potentialDate1[2]);
        String vD = "";
        // Caps the walk at 30000 days, about 82 years. If the later date is not in zero-padded
        // dd/mm/yyyy form with "/", no step ever equals it and 30000 is returned.
        for (int i = 1; i <= 30000; i++) {
            j+=1;
            v1 += 1;
            if (v2 == 4 || v2 == 6 || v2 == 9 || v2 == 11) {
                if (v1 > 30) {
                    v1 -= 30;
                    v2 += 1;
                }
            } else if (v2 == 1 || v2 == 3 || v2 == 5 || v2 == 7 || v2 == 8 || v2 == 8 || v2 == 9 || v2 == 10 || v2 == 12) {
                if (v1 > 31) {
                    v1 -= 31;
                    v2 += 1;
                }
            } else if (v2 == 2) {
                int daysInFeb = 28;
                //is leap year
                boolean leap = false;
                if (v3 % 4 == 0) {
                    if (v3 % 100 == 0) {
                        // year is divisible by 400, hence the year is a leap year
                        if (v3 % 400 == 0)
                            leap = true;
                    } else
                        leap = true;
                }
                if (leap) {
                    daysInFeb = 29;
                }
                if (v1 > daysInFeb) {
                    v1 -= daysInFeb;
                    v2 += 1;
                }
            }
            if (v2 > 12) {
                v3 += 1;
                v2 = 1;
            }
            vD = "" + v1 + "/" + v2 + "/" + v3;
            if (!(("" + v1).length() == 2 || ("" + v2).length() == 2)) {
                vD = "0" + v1 + "/" + "0" + v2 + "/" + v3;
            } else if (("" + v2).length() != 2) {
                vD = "" + v1 + "/" + "0" + v2 + "/" + v3;
            } else if (("" + v1).length() != 2) {
                vD = "0" + v1 + "/" + v2 + "/" + v3;
            }
            // For example, 28/02/Y to 01/03/Y in a non-leap year matches on the first step and
            // returns 1.
            if (xEndD.equals(vD)) {
                return j;
            }
        }
        return j;
    }

}
