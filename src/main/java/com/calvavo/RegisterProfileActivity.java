/*
 * Collects a profile at the end of sign-up, uploads it, and then moves the user on to the main
 * screen. The profile is an avatar, a nickname and a description. onCreate reads the session
 * values from the launching intent and, for a returning user, preloads the current avatar and
 * saved text. Tapping the avatar opens a photo picker (request 1), whose pick goes to a crop
 * screen (request 2), and the cropped file is copied into the per-user avatar file. Confirming
 * runs onNextClicked, which validates input and may skip the upload; otherwise AsyncUploadProfile
 * uploads in the background, and on success the session is saved and toMainActivity runs. The
 * steps share state through fields, chiefly avatarImageUrl and the change flags.
 */
package com.calvavo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.calvavo.model.UserUpdateProfileResponse;

import java.io.File;
import java.io.IOException;

public class RegisterProfileActivity extends Activity {

	private static final String Tag = RegisterProfileActivity.class.getName();

	private TextView tvTitle;

	private ImageView avatar;

	private TextView nickName;

	private TextView userDescription;

	private LinearLayout llBack;

	private Button bn_confirm;

	/**
	 * Session values taken from the intent extras. They are shown in the wait and failure
	 * messages, sent in the upload, and stored by LoginSession.save after success.
	 */
	private String phoneNumber;

	private String regionCode;

	private String sessionId;

	private String userId;

	/**
	 * True for a returning user, which enables preloading in onCreate, the no-change shortcut in
	 * onNextClicked, and the avatar file copy in DisplayListener.
	 */
	private boolean isOldUser;

	/**
	 * When both avatar flags are true, the remote avatar is loaded and the local file is not,
	 * because the checks in onCreate are an if/else-if.
	 */
	private boolean hasOldAvatar;

	private boolean hasLocalAvatar;

	/**
	 * Change flags start false and are only ever set to true, so a change seen on an earlier
	 * confirm attempt still counts on later ones.
	 */
	private boolean isNickNameChanged;

	private boolean isUserDescriptionChanged;

	/**
	 * Set once a crop result arrives, even if copying it failed. It also tells the upload helper
	 * to include the avatar.
	 */
	private boolean isAvatarChanged;

	/**
	 * Pixel size that the image loader decodes avatars to.
	 */
	private int height;

	private int width;

	private View progress;

	/**
	 * Path of the current avatar file. An empty value means no avatar is available yet, and
	 * onNextClicked then refuses to continue.
	 */
	String avatarImageUrl;

	/**
	 * Upload currently running, if any. onPause cancels it and clears this field.
	 */
	private AsyncUploadProfile asyncUploadProfile = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_profile);

		// The keys below are read without checks, so the launching intent must carry extras.
		Bundle bundle = getIntent().getExtras();
		phoneNumber = bundle.getString("kPhoneNumber");
		regionCode = bundle.getString("kRegionCode");
		sessionId = bundle.getString("kSessionId");
		userId = bundle.getString("kUserId");
		isOldUser = bundle.getBoolean("kOldUser", false);
        hasOldAvatar = bundle.getBoolean("kHasOldAvatar", false);
        hasLocalAvatar = bundle.getBoolean("kHasLocalAvatar", false);

		avatar = (ImageView) findViewById(R.id.iv_signup_avatar);
		nickName = (TextView) findViewById(R.id.tv_signup_nick_name);
		userDescription = (TextView) findViewById(R.id.tv_signup_description);
		progress = findViewById(R.id.pb_loading_avatar);

		avatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegisterProfileActivity.this,
						PhotoSelectActivity.class);
				intent.putExtra("PhotoSelectActivity::kLimit", 1);
				// Request code 1 routes the picker's result to the first branch of
				// onActivityResult. The extra asks the picker for a limit of 1.
				startActivityForResult(intent, 1);
			}

		});

		// Both values come from the same dimension, truncated to whole pixels, so the decode
		// target is square.
		height = (int) getResources().getDimension(R.dimen.register_avatar_height);
        width = (int) getResources().getDimension(R.dimen.register_avatar_height);
        isNickNameChanged = false;
        isUserDescriptionChanged = false;
        isAvatarChanged = false;
        // Starts empty, so confirming fails until DisplayListener copies a preloaded avatar or a
        // new photo is picked.
        avatarImageUrl = "";

        if (isOldUser) {
            if (hasOldAvatar) {
                String imageUrl = Utility.getUserAvatarUrl(userId);
                // NonViewAware decodes without binding to the ImageView. DisplayListener then sets
                // the bitmap itself and, for a returning user, fills avatarImageUrl.
                ImageLoader.getInstance().displayImage(imageUrl,
                        new NonViewAware(new ImageSize(width, height),
                                ViewScaleType.fromImageView(avatar)),
                        CalvaVoApplication.getImageLoaderOptions(), new DisplayListener());
            } else if (hasLocalAvatar) {
                String imageUrl = FileHelper.getUserAvatarFile(userId).getAbsolutePath();
                ImageLoader.getInstance().displayImage(imageUrl,
                        new NonViewAware(new ImageSize(width, height),
                                ViewScaleType.fromImageView(avatar)),
                        CalvaVoApplication.getImageLoaderOptions(), new DisplayListener());
            }
            // Pre-fills the text fields from LoginSession. onNextClicked later compares against
            // these same values to detect edits.
            nickName.setText(LoginSession.getInstance().getNickname());
            userDescription.setText(LoginSession.getInstance().getUserDescription());
        }

		tvTitle = (TextView) findViewById(R.id.tv_title);
		llBack = (LinearLayout) findViewById(R.id.ll_back);
		tvTitle.setText(getResources().getString(R.string.register_profile));
		llBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}

		});

		bn_confirm = (Button) findViewById(R.id.bn_signup_confirm);
		bn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onNextClicked();
			}

		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.activity_register_profile, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		// Returns true for the two items handled here and the superclass result for anything else.
		boolean isHandled = true;
		switch (menuItem.getItemId()) {
		case R.id.action_profile_ok:
			onNextClicked();
			break;
		case android.R.id.home:
			// Asks before abandoning registration. Choosing OK starts SignupActivity in a cleared
			// task, which drops this screen and everything behind it.
			new AlertDialog.Builder(RegisterProfileActivity.this)
					.setTitle(getString(R.string.cancel_register))
					.setIconAttribute(android.R.attr.alertDialogIcon)
					.setMessage(getString(R.string.cancel_register_content))
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent(
											RegisterProfileActivity.this,
											SignupActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
											| Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);
								}

							})
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}

							}).show();
			break;
		default:
			isHandled = super.onOptionsItemSelected(menuItem);
			break;
		}
		return isHandled;
	}

	private void onNextClicked() {
	    boolean checkPass = true;
        // Checks the avatar before the nickname, so at most one toast appears per tap.
        if (avatarImageUrl.equals("")) {
            Toast.makeText(RegisterProfileActivity.this, getResources().getString(R.string.null_image), Toast.LENGTH_SHORT).show();
            checkPass =false;
        } else if (nickName.getText().toString().equals("")) {
        	Toast.makeText(RegisterProfileActivity.this, getResources().getString(R.string.null_nickname), Toast.LENGTH_SHORT).show();
        	checkPass =false;
        }
        if (checkPass) {
			if (isOldUser) {
				if (!LoginSession.getInstance().getNickname()
						.equals(nickName.getText().toString()))
					isNickNameChanged = true;
				if (!LoginSession.getInstance().getUserDescription()
						.equals(userDescription.getText().toString()))
					isUserDescriptionChanged = true;
				// A returning user who changed nothing goes straight to the main screen, with no
				// network call and no session save.
				if ((!isAvatarChanged) && (!isNickNameChanged)
						&& (!isUserDescriptionChanged)) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(nickName.getWindowToken(), 0);
					toMainActivity();
					return;
				}
			}
			String nickname = nickName.getText().toString();
			String userDes = userDescription.getText().toString();
			// An empty description is replaced by a placeholder. onPostExecute applies the same
			// substitution, so the uploaded value and the saved value match.
			if (userDes.equals("")) {
				userDes = getString(R.string.no_description);
			}
			String endPoint = Utility.getRootUrl()+ getString(R.string.registerUpdateProfile);
			String reportEndPoint = Utility.getRootUrl()+ getString(R.string.uploadContacts);
			WaitHintFragment.show(RegisterProfileActivity.this,
					String.format(getString(R.string.wait_register), regionCode,
							phoneNumber));
			asyncUploadProfile = new AsyncUploadProfile();
			// doInBackground reads these values by position (0 userId, 1 nickname, 2 description,
			// 3 session id, 4 endpoint), so the order must not change.
			asyncUploadProfile.execute(new String[] {userId,nickname,userDes,sessionId,endPoint,reportEndPoint});
		}
	}

	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled results are ignored, and avatarImageUrl keeps whatever value it had before.
        if (resultCode == RESULT_OK) {
        	switch (requestCode) {
				case 1:
					String[] images = intent.getStringArrayExtra("PhotoSelectActivity::resultImage");
					if (images != null && images.length > 0) {
						// avatarImageUrl takes the raw pick before cropping. The confirm check
						// therefore already passes at this point, even if the crop is later
						// cancelled.
						avatarImageUrl = images[0];

						String sourcePath = avatarImageUrl;
	                    File file = new File(sourcePath);
	                    final Uri imageUri = Uri.fromFile(file);
	                    Intent cropIntent = new Intent(RegisterProfileActivity.this, PuzzleCropActivity.class);
	                    // The path is passed as a file URI string. The crop branch turns the
	                    // returned value back into a path with Uri.parse(...).getPath().
	                    cropIntent.putExtra("imagePath", imageUri.toString());
	                    startActivityForResult(cropIntent, 2);
					}
					break;
				case 2:
					String outputImagePath = intent.getStringExtra("outputImagePath");
					if (outputImagePath != null) {
                        avatarImageUrl = outputImagePath;
                        File targetFile = FileHelper.getUserAvatarFile(userId);
                        File sourceFile = new File(Uri.parse(avatarImageUrl).getPath());
                        try {
                            // Any earlier avatar file is removed first, so the copy replaces it.
                            if (FileHelper.isFileExists(targetFile)) {
                                org.apache.commons.io.FileUtils.deleteQuietly(targetFile);
                            }
                            org.apache.commons.io.FileUtils.copyFile(sourceFile, targetFile);
                            // After a successful copy, the confirm check and the upload see the
                            // per-user file rather than the crop output.
                            avatarImageUrl = targetFile.getAbsolutePath();
                        } catch (IOException e) {
                        	e.printStackTrace();
                        	// the cropped image still counts as a new avatar, it is just not shown
                        	isAvatarChanged = true;
                        	break;
                        }
                        isAvatarChanged = true;
                        Uri sourceUri = Uri.fromFile(sourceFile);
                        // The preview is decoded from the crop output, not from the per-user copy.
                        ImageLoader.getInstance().displayImage(sourceUri.toString(),
                                new NonViewAware(new ImageSize(width, height), ViewScaleType.fromImageView(avatar)),
                                CalvaVoApplication.getImageLoaderOptions(), new DisplayListener());
                        isAvatarChanged = true;
					}
					break;
			}

        }
    }

	@Override
	public void onPause() {
		// Leaving the screen hides the wait hint and cancels any upload. A cancelled AsyncTask
		// never runs onPostExecute, so no session is saved and no navigation happens.
		WaitHintFragment.hide(RegisterProfileActivity.this);
		if (asyncUploadProfile != null) {
			asyncUploadProfile.cancel(true);
			asyncUploadProfile = null;
		}
		super.onPause();
	}

	private final class AsyncUploadProfile extends
			AsyncTask<String, Object, Boolean> {

		@Override
		protected Boolean doInBackground(String... params) {
			// The helper takes the endpoint, user id, nickname, description and session id, in
			// that order. The result is true only when a response exists and its result is OK.
			UserUpdateProfileResponse response = new UserProfileUploadHelper(
					params[4], params[0], params[1], params[2], params[3],
					"qihu").withUploadAvatar(
					isAvatarChanged).upload();
			if ((response != null)
					&& (response.getResult() == UserUpdateProfileResponse.Result.OK))
				return true;
			else
				return false;
		}

		@Override
		protected void onPostExecute(Boolean uploadResult) {
			if (!uploadResult) {
				WaitHintFragment.hide(RegisterProfileActivity.this);
				Toast toast = Toast.makeText(
						RegisterProfileActivity.this,
						String.format(
								getString(R.string.wait_register_fail),
								regionCode, phoneNumber),
						Toast.LENGTH_SHORT);
				// Centres the failure toast, with offsets half of the toast's defaults.
				toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2,
						toast.getYOffset() / 2);
				toast.show();
			} else {
				WaitHintFragment.hide(RegisterProfileActivity.this);
				String nickname = nickName.getText().toString();
				String userDes = userDescription.getText().toString();
				if (userDes.equals("")) {
					userDes = getString(R.string.no_description);
				}

				// The session is saved only after a successful upload, using the same description
				// placeholder that was sent.
				LoginSession.getInstance().save(regionCode, phoneNumber,
						sessionId, userId, nickname, userDes);

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(nickName.getWindowToken(), 0);

				toMainActivity();
			}
		}

	}

	/**
	 * Starts background refreshes before navigating. The star, follow and followed lists load only
	 * when MainActivity reports them as stale, and each load then records its refresh time.
	 */
	private void toMainActivity() {
		AlarmService_Service.forcePull();
		Background.asyncLoadFunhuntPuzzle(this, "", 1);
		FunhuntItemLoader.setFunhuntRefreshDownloadTime(1);
		if(MainActivity.isStarListNeedUpdate()){
		    Background.asyncLoadStarList(this);
		    MainActivity.updateStarListRefreshTime();
        }
        if(MainActivity.isFollowUsersNeedUpdate()){
            Background.asyncLoadFollowUserList(this, "", 20);
            MainActivity.updateFollowUsersRefreshTime();
        }
        if(MainActivity.isFollowedUsersNeedUpdate()){
            Background.asyncLoadFollowedUserList(this, "");
            MainActivity.updateFollowedUsersRefreshTime();
        }
        GeoLocation.getInstance().init();
        android.os.Handler handler = new android.os.Handler();
        // MainActivity is launched after a delay of Constants.SECOND_IN_MILLISECONDS, in a cleared
        // task, with the entrance marker. Any exception during the launch is only printed.
        handler.postDelayed(new Runnable() {
            public void run() {
                try {
                    Intent intent = new Intent(RegisterProfileActivity.this,
                            MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("MainActivity::kFrom",
                            "MainActivity::kFromEntrance");
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_fade_back_in,
                            R.anim.activity_close_exit);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, Constants.SECOND_IN_MILLISECONDS);
	}

	public final class DisplayListener extends SimpleImageLoadingListener {

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			// The spinner becomes visible here and is hidden again only in onLoadingComplete.
			progress.setVisibility(View.VISIBLE);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// For old users without a new avatar, the loaded image is copied from the image
			// loader's file into the per-user avatar file. Only then does avatarImageUrl become
			// non-empty so the confirm check can pass. A failed copy leaves it unchanged.
			progress.setVisibility(View.GONE);
			avatar.setImageBitmap(loadedImage);
			// A changed avatar skips this copy, so the per-user file keeps the cropped image
			// instead of the loader's file.
			if (isOldUser && !isAvatarChanged) {
				File avatarFile = FileHelper.getUserAvatarFile(userId);
		        File srcFile = Utility.getUserImageFileFromImageLoader(userId);
		        try {
					org.apache.commons.io.FileUtils.deleteQuietly(avatarFile);
					org.apache.commons.io.FileUtils.copyFile(srcFile, avatarFile);
					avatarImageUrl = avatarFile.getAbsolutePath();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
