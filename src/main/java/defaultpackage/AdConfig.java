/*
 * Parses ad settings out of a JSON object. AdConfig.parse delegates to AdSettings.create, which
 * builds a new instance and fills its public fields from JSON keys, using a fallback default for
 * each missing key. Ad ids and ad positions come from semicolon-separated strings split through
 * StringSplitter. A static map from names to bit values is shared by every instance and returned
 * through getFlags.
 */
package defaultpackage;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 广告配置
 */
public class AdConfig extends BaseConfig<AdConfig.AdSettings> {
	/**
	 * Both split helpers pass their arguments straight to StringSplitter.split. splitAdIds feeds
	 * adIds and splitValues feeds splitToIntList.
	 */
	public static String[] splitAdIds(String str, String separator) {
		return StringSplitter.split(str, separator);
	}

	public static String[] splitValues(String str, String separator) {
		return StringSplitter.split(str, separator);
	}

	@Override
	public AdSettings parse(@NonNull JSONObject json) {
		return AdSettings.create(json);
	}
	public static class AdSettings extends BaseConfig.Settings {
		public int showAdRate;
		public int showInterval;
		public int timeInterval;
		public int firstBack;
		public String[] adIds;
		public List<Integer> adPositions;

		public AdSettings() {
		}

		/**
		 * Each call returns a fresh instance, and parse sets every field of it.
		 */
		public static AdSettings create(@NonNull JSONObject json) {
			AdSettings settings = new AdSettings();
			settings.parse(json);
			return settings;
		}

		@Override
		public void parse(@NonNull JSONObject json) {
			// The base Settings fields are read first, then the ad-specific keys below.
			super.parse(json);
			int adStyle = json.optInt("ad_style", 0);
			int cancelStyle = json.optInt("cancel_btn_style", 0);
			int backgroundAnim = json.optInt("background_anim", 1);
			int adShowDelay = json.optInt("ad_show_delay", 2);
			int showCountInterval = json.optInt("show_count_interval", 5);
			// Absent keys take the optInt default, so a JSON object without "show_ad_rate" gives
			// 30.
			showAdRate = json.optInt("show_ad_rate", 30);
			timeInterval = json.optInt("time_interval", 0);
			// A missing "ad_id_2" key passes an empty string to the splitter.
			adIds = AdConfig.splitAdIds(json.optString("ad_id_2",
					""), ";");
			adPositions = splitToIntList(
					json.optString("ad_position", ""), ";");
			// splitToIntList returns null when the splitter does, so the list may be null.
			// Otherwise it is sorted ascending, e.g. "5;1;3" becomes [1, 3, 5].
			if (adPositions != null) {
				Collections.sort(adPositions);
			}
			showInterval = json.optInt("showinterval", 0);
			// This defaults to 1, so isFirstBack is true when the key is absent.
			firstBack = json.optInt("firstback", 1);

			int installShowStyle = json.optInt("install_show_style", 1);
			int installFirstShow = json.optInt("install_first_show", 0);
		}

		public int getShowInterval() {
			return showInterval;
		}


		public boolean isFirstBack() {
			return firstBack == 1;
		}

		public String[] getAdIds() {
			return adIds;
		}

		/**
		 * The values are single bits, and several names map to the same bit: "resultIn",
		 * "wallpaperPre" and "nativeResultad" all map to 2.
		 */
		public static HashMap<String, Long> flagsByName = new HashMap();
		            static  {
				flagsByName.put("resultIn", 2L);
				flagsByName.put("resultClick", 4L);
				flagsByName.put("templateSave", 8L);
				flagsByName.put("templateUnlock", 16L);
				flagsByName.put("insCameraback", 32L);
				flagsByName.put("insOtherBack", 64L);
				flagsByName.put("frontSwitchad", 128L);
				flagsByName.put("detail_exit", 256L);
				flagsByName.put("success_dialog", 512L);
				flagsByName.put("unlock_fun", 1024L);
				flagsByName.put("unlock_wallpaper", 4096L);
				flagsByName.put("report_back", 2048L);
				flagsByName.put("retain_unlock", 4096L);
				flagsByName.put("wallpaperPre", 2L);
				flagsByName.put("templatePre", 4L);
				flagsByName.put("video_detail", 8L);
				flagsByName.put("back_retain_dialog", 16L);
				flagsByName.put("nativeResultad", 2L);
				flagsByName.put("install", 4L);
				flagsByName.put("uninstall", 8L);
				flagsByName.put("cutout_bottom", 32L);
				flagsByName.put("install_uninstall_sure_dialog", 32L);
				
			}

		/**
		 * The returned map is the static one itself, so a change made by a caller is seen by every
		 * instance.
		 */
		@Override
		public Map<String, Long> getFlags() {
			return flagsByName;
		}

		/**
		 * Converts seconds to milliseconds, e.g. 5 gives 5000. The long literal makes the
		 * multiplication run in long arithmetic.
		 */
		public long getTimeIntervalMillis() {
			return timeInterval * 1000L;
		}

		public int getShowAdRate() {
			return showAdRate;
		}
		
		/**
		 * Entries that do not parse as integers are skipped, so "1;x;3" gives [1, 3]. A null from
		 * the splitter gives null.
		 */
		public final List<Integer> splitToIntList(String str, String separator){
			String[] temp = AdConfig.splitValues(str, separator);
			if(temp == null){
				return null;
			}
			int len = temp.length;
			List<Integer> modes = new ArrayList<Integer>();
			for(int i=0;i<len;i++){
				try {
					modes.add(Integer.parseInt(temp[i]));
				}catch (Exception e){

				}
			}
			return modes;
		}
	}
}
