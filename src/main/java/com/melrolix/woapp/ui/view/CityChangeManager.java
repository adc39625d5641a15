package com.melrolix.woapp.ui.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.melrolix.woapp.dao.PrivonceAcityDao;
import com.melrolix.woapp.utils.App;
import com.melrolix.woapp.utils.SharePreferenceUtil;

import java.util.List;
import java.util.Map;

/**
 * Lets the user pick the province the app works for. The pick is stored (city_select_name,
 * provencecode, read again by App.onCreate) and made the current area code before the listener
 * hears of it.
 */
public class CityChangeManager {

	private Activity context;
	private OnCityChangeManagerListener listener;

	public CityChangeManager(Activity context, OnCityChangeManagerListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/**
	 * Shows the provinces of the city database in a list, the current one checked.
	 */
	public void showCity() {
		Map<String, List<String>> map = PrivonceAcityDao.getInstance(context.getApplicationContext()).getPrivence();
		final List<String> names = map.get("listNmae");
		final List<String> codes = map.get("listCode");
		int checked = names.indexOf(App.getPreference().getString("city_select_name"));
		new AlertDialog.Builder(context)
				.setTitle("选择省份")
				.setSingleChoiceItems(names.toArray(new String[names.size()]), checked,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								selectProvince(names.get(which), codes.get(which));
							}
						})
				.setNegativeButton("取消", null)
				.show();
	}

	private void selectProvince(String provinceName, String provinceCode) {
		SharePreferenceUtil preferences = App.getPreference();
		preferences.putString("city_select_name", provinceName);
		preferences.putString("provencecode", provinceCode);
		App.setAreaCode(provinceCode);
		listener.onCitySelect(provinceName, provinceCode);
	}

	public interface OnCityChangeManagerListener {
		void onCitySelect(String provinceName, String provinceCode);
	}
}
