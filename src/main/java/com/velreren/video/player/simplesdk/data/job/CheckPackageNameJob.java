/*
 * Runs a job that checks whether the host app's package name appears in a list of allowed customer
 * package names. The list comes from SdkPrefs as a semicolon-separated string, or from the SDK
 * config when that string is empty, null or "null". The result is written to the PackageCheckState
 * singleton before the job controller is told of success or failure, so anything reacting to the
 * notification already sees the final state.
 */
package com.velreren.video.player.simplesdk.data.job;

import android.content.Context;

import com.velreren.sdk.utils.job.Job;
import com.velreren.sdk.utils.job.JobController;
import com.velreren.sdk.utils.job.JobError;
import com.velreren.sdk.utils.job.JobListener;
import com.velreren.video.player.lib.utils.SdkPrefs;
import com.velreren.video.player.simplesdk.SdkConfigManager;
import com.velreren.video.player.simplesdk.data.model.PackageCheckState;
import com.velreren.video.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 
 *	功能说明：校验apk包名
 */
public class CheckPackageNameJob extends SdkJob {
	private Context context;
	String currentPackageName;
	
	List<String> customerPackageNames;
	private CheckPackageNameException packageNameException;

	public CheckPackageNameJob(Context c, JobListener<Job<Object>> jobListener) {
		super("PlayerSdk/CheckPackageNameJob", new Object(), jobListener);
		context = c;
		// The package name is captured at construction, so onRun compares against this snapshot.
		currentPackageName = context.getPackageName();

		customerPackageNames = new ArrayList<String>();

		String configuredNames = SdkPrefs.instance()
				.getCustomerPackageNames();
		// "" is compared first, but equals on a null argument just returns false, so the null
		// check that follows still guards the split. The literal text "null" is also treated as
		// nothing configured.
		if (!"".equals(configuredNames) && null != configuredNames
				&& !"null".equals(configuredNames)) {
			List<String> names = Arrays.asList(configuredNames.split(";"));

			if (LogUtils.mIsDebug) {
				LogUtils.d("PlayerSdk/CheckPackageNameJob", "customerPackageNames.size=" + names.size());
			}

			// Each entry is trimmed, so " com.a ; com.b" yields "com.a" and "com.b"; empty entries
			// are kept as empty strings.
			for (String x : names) {
				x = x.trim();
				if (LogUtils.mIsDebug) {
					LogUtils.d("PlayerSdk/CheckPackageNameJob", "CheckPackageNameJob(),debugname=" + x);
				}
				customerPackageNames.add(x);
			}
		} else {
			if (LogUtils.mIsDebug) {
				LogUtils.d("PlayerSdk/CheckPackageNameJob", "SdkConfigManager.instance().getConfig() = "
						+ SdkConfigManager.instance().getConfig());
			}
			// This may replace the list with the config's own instance, or with null; onRun treats
			// null as a failed check.
			customerPackageNames = SdkConfigManager.instance().getConfig()
					.getCustomerPackageNames();
		}

		// One exception instance is created per job and reused both as the stored check exception
		// and as the cause in the failure error.
		packageNameException = new CheckPackageNameException(this);
	}

	@Override
	public void onRun(JobController jobController) {
		if (LogUtils.mIsDebug) {
			LogUtils.d("PlayerSdk/CheckPackageNameJob", "onRun(), mCurrentPackageName="
					+ currentPackageName + ", mCustomerPackageNames="
					+ customerPackageNames.hashCode() + ":"
					+ customerPackageNames);
		}
		// The match is exact and case-sensitive. A null list, a null package name or a missing
		// entry all fail.
		if ( customerPackageNames == null || currentPackageName == null || !customerPackageNames
				.contains(currentPackageName)) {
			// Checked is set to true on failure as well, which separates "checked and invalid"
			// from "not yet checked".
			PackageCheckState.instance().setChecked(
					true);
			PackageCheckState.instance().setPackageNameValid(
					false);
			PackageCheckState.instance().setCheckException(
					packageNameException);

			notifyJobFail(jobController,
					new JobError("check_package_name_fail",
							packageNameException));
			return;
		}
		
		PackageCheckState.instance().setChecked(true);
		PackageCheckState.instance().setPackageNameValid(true);
		// Clears any exception left by an earlier failed run.
		PackageCheckState.instance().setCheckException(null);
		notifyJobSuccess(jobController);
	}
	
}
