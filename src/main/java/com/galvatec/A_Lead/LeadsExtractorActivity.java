/*
 * Collects a business keyword and a location, checks that both are filled in, and hands a
 * URL-encoded "keyword in location" query to WebScraper. StartExtractor also stores the unencoded
 * pair under grabbed_group_name in the shared preferences opened in onCreate. It sets X.TermID and
 * X.KeyWord before the scraper starts, so onCreate must run before the button handler.
 */
package com.galvatec.A_Lead;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;
import com.galvatec.R;
import com.galvatec.X;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Random;

public class LeadsExtractorActivity extends Activity {
	public TextInputEditText keywordInput;
	public TextInputEditText locationInput;
	public String keyword;
	public String location;
	public SharedPreferences prefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leads_extractor);
		setTitle("B2B Leads Extractor");
		keywordInput = (TextInputEditText) findViewById(R.id.businesskeyword_edit_text);
		locationInput = (TextInputEditText) findViewById(R.id.location_edit_text);
		prefs = this.getSharedPreferences(
				"TuitionClassManagementSystem", Context.MODE_PRIVATE);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Bound as a click handler. Each empty field stops the method with an error on that field, and
	 * the keyword is checked first. Example: keyword "cafe & bar" and location "Pune" give the
	 * extra "cafe+%26+bar in Pune".
	 */
	public void StartExtractor(View view) {
		String userPlanName = prefs.getString("user_plan_name", "Trial");
		Boolean trialPackUser = (userPlanName.contains("Motu")) ? true : false;
		keyword = keywordInput.getText().toString();
		String keyword_ = "";
		if (keyword.equals("")) {
			keywordInput.setError("Please Enter Business Keyword");
			return;
		}
		location = locationInput.getText().toString();
		if (location.equals("")) {
			locationInput.setError("Please Enter Area / Location");
			return;
		}
		try {
			String k = URLEncoder.encode(keyword, "utf-8");
			String l = URLEncoder.encode(location, "utf-8");
			keyword_ = k + " in " + l;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("grabbed_group_name", keyword + " in " + location);
		editor.commit();
		// A seven-digit id from 1000000 to 9999999 inclusive.
		X.TermID = String.valueOf(getRandomNumber(1000000, 9999999));
		X.KeyWord = keyword_;
		Intent it=new Intent(LeadsExtractorActivity.this,WebScraper.class);
		it.putExtra("SEARCH",keyword_);
		startActivity(it);

	}

	public void Captcha(View view){
	}



	/**
	 * Both ends are inclusive: nextInt(max - min + 1) gives 0 to max-min, which is then shifted by
	 * min. With min 1000000 and max 9999999 there are 9000000 possible values.
	 */
	public static int getRandomNumber(int min, int max) {
		return (new Random()).nextInt((max - min) + 1) + min;
	}
}
