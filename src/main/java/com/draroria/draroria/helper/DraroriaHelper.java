/*
 * Gathers helpers used by activities and fragments: moving between screens, reading a bundled
 * asset, starting SMS and phone intents, asking the server to send a notification, and persisting
 * the login email and four tab values in the DRARORIA shared preferences. It also prompts for
 * login and computes distances and calendars. Before opening BeforeLoginMainScreenActivity and
 * finishing the current screen, the login helpers set flags on the AppData singleton. Login state
 * is judged only by whether AppData holds an appUserInfo.
 */
package com.draroria.draroria.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.location.Location;
import android.net.Uri;

import com.quaravik.ServerUtilities;
import com.draroria.draroria.R;
import com.draroria.draroria.data.AppData;
import com.draroria.draroria.data.AppData.AppType;
import com.draroria.draroria.data.model.AppUserInfo;
import com.draroria.draroria.ui.activity.BaseActivity;
import com.draroria.draroria.ui.activity.BeforeLoginMainScreenActivity;
import com.draroria.draroria.ui.component.dialog.AlertBaseDialog.AlertBaseDialogDelegate;
import com.draroria.draroria.ui.component.dialog.AlertBaseDialog.AlertType;
import com.draroria.draroria.ui.fragment.BaseFragment;
import com.google.android.gms.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;

public class DraroriaHelper
{
	public static final String PREFERENCE_NAME = "DRARORIA";
	
	public static final String USERNAME = "username";
	
	public static final String PASSWORD = "password";
	
	public static final String FIRSTTAB = "firstTab";
	
	public static final String SECONDTAB = "secondTab";

	public static final String THIRDTAB = "thirdTab";

	public static final String FOURTHTAB = "FourthTab";

	/**
	 * Starts des with an explicit intent from current. When isFinished is true, current is then
	 * finished, so Back does not return to it.
	 */
	public static <T> void gotoNextPage(BaseActivity current, Class<T> des, boolean isFinished)
	{
		Intent intent = new Intent();
		intent.setClass(current, des);
		current.startActivity(intent);
		
		if (isFinished)
		{
			current.finish();
		}
	}
	
	public static <T> void gotoNextPage(BaseFragment current, Class<T> des, boolean isFinished)
	{
		Intent intent = new Intent();
		// The fragment's host activity supplies the Context, and finish() closes that activity,
		// not just the fragment.
		intent.setClass(current.getActivity(), des);
		current.startActivity(intent);
		
		if (isFinished)
		{
			current.getActivity().finish();
		}
	}
	
	public static boolean isJSONEmpty(String json)
	{
		// Only the literal "[]" (any case) counts as empty, so "[ ]" or "{}" do not. A null json
		// throws.
		return json.equalsIgnoreCase("[]");
	}
	
	public static String readJsonDataFromFile(Context context)
	{
		String mLine = "";
		
		try
		{
			// Reads the asset as UTF-8. On an IOException the result stays "", while an empty file
			// makes readLine return null.
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("closetCap.txt"),
					"UTF-8"));
			
			// only the first line is read
			mLine = reader.readLine();
			reader.close();
		}
		catch (IOException ex)
		{
		}
		
		return mLine;
	}
	
	public static void sendSMSMessage(Context context, String phone, String message)
	{
		// Opens an SMS composer addressed to phone with the body filled in, rather than sending
		// the message directly.
		Uri uri = Uri.parse("smsto:" + phone);
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		it.putExtra("sms_body", message);
		context.startActivity(it);
	}
	
	public static void sendMessageNotification(BaseActivity activity, String message, String targetId)
	{
		// call to server to trigger sending notification to target id
		ServerUtilities.doSendNotitication(activity, message, targetId);
	}
	
	public static void callFunction(Context context, String phone)
	{
		String uri = "tel:" + phone;
		
		// ACTION_CALL dials at once without a confirmation screen, and Android requires the
		// CALL_PHONE permission for it.
		Intent intent = new Intent(Intent.ACTION_CALL);
		intent.setData(Uri.parse(uri));
		context.startActivity(intent);
	}
	
	public static void saveUserInfoToPreferences(Context context, boolean isSave)
	{
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		Editor edit = settings.edit();
		
		// Saving stores the current user's email from AppData and removes any stored password.
		// Clearing writes empty strings to both keys.
		if (isSave)
		{
			edit.putString(USERNAME, AppData.getInstance().appUserInfo.email);
			// The password is not kept on the device.
			edit.remove(PASSWORD);
		}
		else
		{
			edit.putString(USERNAME, "");
			edit.putString(PASSWORD, "");
		}
		
		edit.apply();
	}
	
	public static AppUserInfo getUserInfoFromPreferences(Context context)
	{
		AppUserInfo userInfo = new AppUserInfo();
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		
		userInfo.email = settings.getString(USERNAME, "");
		// Missing keys read back as "". After a save the password is therefore always "", because
		// saving removes it.
		userInfo.password = settings.getString(PASSWORD, "");
		
		return userInfo;
	}

	public static void saveTabByPostion(Context context, boolean isSave, int position, int value)
	{
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		Editor edit = settings.edit();

		// Clearing resets all four tab keys to -1, the same default getTabValueByPostion returns
		// for an unset key. Saving writes value only for positions 1 to 4 and ignores any other
		// position.
		if (!isSave) 
		{
			edit.putInt(FIRSTTAB, -1);
			edit.putInt(SECONDTAB, -1);
			edit.putInt(THIRDTAB, -1);
			edit.putInt(FOURTHTAB, -1);
		} 
		else
		{
			switch (position) {
			case 1:
				// save to first postion
				edit.putInt(FIRSTTAB, value);
				break;
			case 2:
				// save to second postion
				edit.putInt(SECONDTAB, value);
				break;
			case 3:
				// save to third postion
				edit.putInt(THIRDTAB, value);
				break;
			case 4:
				// save to fourth postion
				edit.putInt(FOURTHTAB, value);
				break;

			default:
				break;
			}
		}
		
		edit.apply();
	}

	public static int getTabValueByPostion(Context context, int position)
	{
		// Positions outside 1 to 4 keep this -1, so callers cannot tell an unknown position from
		// an unset one.
		int value = -1;
		SharedPreferences settings = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		
		switch (position) {
		case 1:
			// get value from first postion
				value = settings.getInt(FIRSTTAB, -1);
			break;
		case 2:
			// get value from second postion
				value = settings.getInt(SECONDTAB, -1);
			break;
		case 3:
			// get value from third postion
				value = settings.getInt(THIRDTAB, -1);
			break;
		case 4:
			// get value from fourth postion
				value = settings.getInt(FOURTHTAB, -1);
			break;
				
		default:
			break;
		}
		
		return value;
	}
	
	public static void showRequireLoginDialog(final BaseFragment fragment, boolean isDriverRegister)
	{
		String strAlert;
		// The message follows AppData's appType: the driver text for AppType.driver and the
		// passenger text for any other type.
		if (AppData.getInstance().appType == AppType.driver)
		{
			strAlert = fragment.getResources().getString(R.string.this_action_is_only_available_driver);
		}
		else
		{
			strAlert = fragment.getResources().getString(R.string.this_action_is_only_available_pass);
		}
		
		// buttonAgreePressed is the only callback that does anything; the others are empty.
		fragment.showAlertFragment("", strAlert, AlertType.both, new AlertBaseDialogDelegate()
		{
			
			@Override
			public void onDismiss()
			{
			}
			
			@Override
			public void buttonOKPressed()
			{
			}
			
			@Override
			public void buttonCancelPressed()
			{
			}
			
			@Override
			public void buttonAgreePressed()
			{
				// The flags are set before gotoNextPage, so they already hold when
				// BeforeLoginMainScreenActivity starts and this fragment's activity finishes.
				AppData.getInstance().isComebackFromMainPage = true;
				AppData.getInstance().isLoginToUserFunction = true;
				// go to login page
				gotoNextPage(fragment, BeforeLoginMainScreenActivity.class, true);
			}
		}, "No", "Yes");
	}
	
	@Deprecated
	public static void showRequireLoginDialog(final BaseActivity activity)
	{
		activity.showAlertDialog("", activity.getResources().getString(R.string.please_login_to_use),
				AlertType.both, new AlertBaseDialogDelegate()
				{
					
					@Override
					public void onDismiss()
					{
					}
					
					@Override
					public void buttonOKPressed()
					{
					}
					
					@Override
					public void buttonCancelPressed()
					{
					}
					
					@Override
					public void buttonAgreePressed()
					{
						// Unlike the fragment prompt, this one sets isRegisterFromSocial rather
						// than isComebackFromMainPage.
						AppData.getInstance().isRegisterFromSocial = true;
						AppData.getInstance().isLoginToUserFunction = true;
						// go to login page
						gotoNextPage(activity, BeforeLoginMainScreenActivity.class, true);
					}
				}, "No", "Yes");
	}
	
	public static void gotoRegistrationScreen(BaseFragment fragment)
	{
		// Sets the same flags as the activity prompt, but navigates at once without asking the
		// user.
		AppData.getInstance().isRegisterFromSocial = true;
		AppData.getInstance().isLoginToUserFunction = true;
		// go to login page
		gotoNextPage(fragment, BeforeLoginMainScreenActivity.class, true);
	}

	public static boolean didUserLogingIn()
	{
		// Counts as logged in whenever appUserInfo is non-null; its fields are not checked.
		return (AppData.getInstance().appUserInfo != null);
	}

	@SuppressLint("DefaultLocale")
	public static String distanceBetweenToPoint(LatLng locA, LatLng locB)
	{
		String distanceText = "";
		
		if (locA != null && locB != null)
		{
			Location pointA = new Location("point A");
			pointA.setLatitude(locA.latitude);
			pointA.setLongitude(locA.longitude);
			
			Location pointB = new Location("point B");
			pointB.setLatitude(locB.latitude);
			pointB.setLongitude(locB.longitude);
			
			// distanceTo returns metres, and multiplying by 0.000621371 gives miles, so 1609.344 m
			// becomes 1.00. The text uses two decimals in the default locale, so some locales show
			// a comma. Either point being null gives "".
			float distance = (float) (pointB.distanceTo(pointA) * 0.000621371);// meters to miles
			
			distanceText = String.format("%.2f", distance);
		}
		
		return distanceText;
	}
	
	public static Calendar setDefaultCalendar(int iYear, int iMonth, int iDay, int iHour, int iMin)
	{
		// Starts from the current time, so the seconds and milliseconds of now are kept. iMonth is
		// zero-based as Calendar.MONTH expects, so 0 is January.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, iYear);
		cal.set(Calendar.MONTH, iMonth);
		cal.set(Calendar.DAY_OF_MONTH, iDay);
		
		cal.set(Calendar.HOUR_OF_DAY, iHour);
		cal.set(Calendar.MINUTE, iMin);
		
		return cal;
	}
	
	public static boolean isAllowProcessHail(BaseFragment baseFragment, String title, String message)
	{
		// Returns true regardless of the fragment, title and message.
		return true;
	}
	
	public static int getRawIdByNumberPass(int numberPass)
	{
		// Maps 1 to 7 passengers to the matching number drawable. Any other count returns 0, which
		// is never a valid resource id.
		int rawId = 0;
		
		switch (numberPass)
		{
			case 1:
				rawId = R.drawable.number_1;
				break;
			case 2:
				rawId = R.drawable.number_2;
				break;
			case 3:
				rawId = R.drawable.number_3;
				break;
			case 4:
				rawId = R.drawable.number_4;
				break;
			case 5:
				rawId = R.drawable.number_5;
				break;
			case 6:
				rawId = R.drawable.number_6;
				break;
			case 7:
				rawId = R.drawable.number_7;
				break;
				
			default:
				break;
		}
		
		return rawId;
	}
}
