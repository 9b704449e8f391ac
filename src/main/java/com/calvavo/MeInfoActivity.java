/*
 * Shows the signed-in user's profile (avatar, nickname, short id, description, address and show
 * shop), read from LoginSession, and lets the user edit parts of it through child activities.
 * Edits come back through onActivityResult, keyed by request codes 1 to 4. A changed nickname or
 * description, or a cropped avatar, calls updateProfile, which sends the text currently in the
 * views to the server on an AsyncTask. The isAvatarChanged flag is shared between the crop result
 * and that task, and decides whether the avatar is uploaded and the image cache refreshed.
 * onResume re-reads the session each time the screen returns, and onPause cancels an upload still
 * in flight.
 */
package com.calvavo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.calvavo.model.UserUpdateProfileResponse;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class MeInfoActivity extends Activity {
	private final static String Tag = MeInfoActivity.class.getName();

	private TextView tvTitle;
	private LinearLayout llBack;
	private ImageView ivAvatar;
	private TextView tvNickName;
	private TextView tvShortId;
	private TextView tvDescription;
	private TextView tvAddress;
	private TextView tvShowShopName;
	private RelativeLayout rlAvatar;
	private RelativeLayout rlNickname;
	private RelativeLayout rlShortId;
	private RelativeLayout rlDescription;
	private RelativeLayout rlAddress;
	private RelativeLayout rlShowShop;
	private ImageView ivShortIdJump;
	
	/**
	 * Last values read from the session or confirmed by a successful upload. onActivityResult
	 * compares returned text against them, so an unchanged nickname or description sends nothing.
	 */
	private String nickName;
	private String description;
	private String shortId;
	
	/**
	 * Starts as the remote avatar URL and is overwritten with local paths from photo selection and
	 * cropping. The 64 by 64 size set in onCreate is reused for every later avatar load.
	 */
	private String avatarImageUrl;
	int avatarWidth;
	int avatarHeight;
	
	/**
	 * Set once a cropped avatar has been copied into place, and read by the upload task to include
	 * the avatar. It is cleared only after a successful upload.
	 */
	private boolean isAvatarChanged;
	
	/**
	 * True between onResume and onPause, so resetEnvData runs only once for each setCurEnvData
	 * call.
	 */
	private boolean isNeedLeave;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_info);
		tvTitle = (TextView)this.findViewById(R.id.tv_title);
		llBack = (LinearLayout)this.findViewById(R.id.ll_back);
		ivAvatar = (ImageView)this.findViewById(R.id.iv_avatar);
		tvNickName = (TextView)this.findViewById(R.id.tv_nickname);
		tvShortId = (TextView) findViewById(R.id.tv_short_id);
		tvDescription = (TextView)this.findViewById(R.id.tv_description);
		tvAddress = (TextView)this.findViewById(R.id.tv_address);
		tvShowShopName = (TextView)this.findViewById(R.id.tv_showshop_name);
		
		rlAvatar = (RelativeLayout)this.findViewById(R.id.rl_avatar);
		rlNickname = (RelativeLayout)this.findViewById(R.id.rl_nickname);
		rlShortId = (RelativeLayout) this.findViewById(R.id.rl_shortid);
		rlDescription = (RelativeLayout)this.findViewById(R.id.rl_description);
		rlAddress = (RelativeLayout)this.findViewById(R.id.rl_address);
		rlShowShop = (RelativeLayout)this.findViewById(R.id.rl_show_shop);
		
		ivShortIdJump = (ImageView) this.findViewById(R.id.me_info_iv_shortid_jump);
		
		String userId = LoginSession.getInstance().getUserId();
		// Without a signed-in user the views stay unfilled and no click listeners are attached, so
		// none of the rows respond.
		if(userId == null) {
			return;
		}
		if (LoginSession.getInstance().getAddressDetail() != null) {
			if (!LoginSession.getInstance().getAddressDetail().equals("")) {
				tvAddress.setText(LoginSession.getInstance().getAddressDetail());
			} else {
				tvAddress.setText(getString(R.string.me_address_not_set));
			}
		} else {
			tvAddress.setText(getString(R.string.me_address_not_set));
		}
		String showShopName = LoginSession.getInstance().getShowShopName();
		String showShopUrl = LoginSession.getInstance().getShowShopUrl();
		// The shop name is shown only when both name and URL are non-empty; a name without a URL
		// counts as not set.
		if (showShopName != null && showShopUrl != null && !showShopName.equals("") && !showShopUrl.equals("")) {
			tvShowShopName.setText(showShopName);
		} else {
			tvShowShopName.setText(getString(R.string.me_showshop_not_set));
		}
		this.nickName = LoginSession.getInstance().getNickname();
		this.description = LoginSession.getInstance().getUserDescription();
		this.shortId = LoginSession.getInstance().getShortId();
		// A short id can be set only once. When one is present, the jump arrow is hidden and the
		// row click shows a toast instead of opening the editor.
		if (this.shortId == null || this.shortId.equals("")) {
			tvShortId.setText(getString(R.string.me_shortid_not_set));
		}
		else {
			this.ivShortIdJump.setVisibility(ImageView.INVISIBLE);
			tvShortId.setText(this.shortId);
		}
		tvNickName.setText(this.nickName);
		tvDescription.setText(this.description);
		

		avatarImageUrl = Utility.getUserAvatarUrl(userId);
		avatarWidth = 64;
		avatarHeight = 64;
	    // The listener and the fixed-size aware wrapper both target ivAvatar, and DisplayListener
	    // puts the decoded bitmap there when loading completes.
	    Utility.loadImageByPath(CalvaVoApplication.getImageLoaderOptions(), avatarImageUrl, 
	    		ivAvatar, avatarWidth, avatarHeight, new DisplayListener(), new FixedImageViewAware(ivAvatar, avatarWidth, avatarHeight));
		
		rlAvatar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MeInfoActivity.this, PhotoSelectActivity.class);
				// Request code 3 asks for a single photo; the chosen path then goes to cropping
				// under code 4.
				intent.putExtra("PhotoSelectActivity::kLimit", 1);
				startActivityForResult(intent, 3);
			}
		});
		
		rlNickname.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MeInfoActivity.this, ChangeNicknameActivity.class);
				// The editor gets the text currently shown, which may be an edit the server has
				// not yet confirmed.
				intent.putExtra("ChangeNicknameActivity::curNickname", tvNickName.getText().toString());
				startActivityForResult(intent, 1);
			}
		});
		
		rlDescription.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MeInfoActivity.this, ChangeDescriptionActivity.class);
				intent.putExtra("ChangeDescriptionActivity::curDescription", tvDescription.getText().toString());
				startActivityForResult(intent, 2);
			}
		});
		
		tvTitle.setText(this.getResources().getString(R.string.me_admission));
		
		rlShowShop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MeInfoActivity.this, MeShowShopActivity.class);
				startActivity(i);
			}
		});

		rlAddress.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(MeInfoActivity.this, MeAddressActivity.class);
				startActivity(i);

			}

		});
		this.rlShortId.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks the field rather than the value seen in onCreate, because onResume
				// refreshes shortId after ChangeShortIdActivity returns.
				if ((MeInfoActivity.this.shortId == null) || MeInfoActivity.this.shortId.equals("")) {
					Intent i = new Intent(MeInfoActivity.this, ChangeShortIdActivity.class);
					startActivity(i);
				}
				else {	// show hint
					Toast toast = Toast.makeText(MeInfoActivity.this, MeInfoActivity.this.getResources().getString(R.string.me_toast_can_not_reset_shortid), Toast.LENGTH_SHORT);
					// Centres the toast and halves its default offsets.
					toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, toast.getXOffset()/2, toast.getYOffset()/2);
					toast.show();
				}
			}
		});

		llBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MeInfoActivity.this.onBackPressed();
			}
		});
	}

	/**
	 * Only onLoadingComplete acts, and it always writes to ivAvatar whatever view the loader
	 * passes.
	 */
	public final class DisplayListener extends SimpleImageLoadingListener { 
	
		private boolean needClearCache = false;
		
		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}
		
		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		}
	
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			ivAvatar.setImageBitmap(loadedImage);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		isNeedLeave = true;
		// Marks this screen as current; onPause undoes it through isNeedLeave.
		CalvaVoApplication.setCurEnvData(99, "");

		// refresh the displayed profile from the session
		if (LoginSession.getInstance().getAddressDetail() != null) {
			if (!LoginSession.getInstance().getAddressDetail().equals("")) {
				tvAddress.setText(LoginSession.getInstance().getAddressDetail());
			} else {
				tvAddress.setText(getString(R.string.me_address_not_set));
			}
		} else {
			tvAddress.setText(getString(R.string.me_address_not_set));
		}
		
		// These checks repeat onCreate so that values saved by the address, show shop and short id
		// editors appear on return; those editors are started without a result.
		String showShopName = LoginSession.getInstance().getShowShopName();
		String showShopUrl = LoginSession.getInstance().getShowShopUrl();
		if (showShopName != null && showShopUrl != null && !showShopName.equals("") && !showShopUrl.equals("")) {
			tvShowShopName.setText(showShopName);
		} else {
			tvShowShopName.setText(getString(R.string.me_showshop_not_set));
		}
		
		this.nickName = LoginSession.getInstance().getNickname();
		this.description = LoginSession.getInstance().getUserDescription();
		this.shortId = LoginSession.getInstance().getShortId();
		if (this.shortId == null || this.shortId.equals("")) {
			tvShortId.setText(getString(R.string.me_shortid_not_set));
		}
		else {
			this.ivShortIdJump.setVisibility(ImageView.INVISIBLE);
			tvShortId.setText(this.shortId);
		}
	
		tvNickName.setText(this.nickName);
		tvDescription.setText(this.description);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
		super.onActivityResult(requestCode, resultCode, resultIntent);
		// Cancelled child activities change nothing, and resultIntent is read only after this
		// check.
		if (resultCode != RESULT_OK) {
			return;
		}
		
		switch (requestCode) {
		case 1:	// Change Nickname
		{
			String newNickName = resultIntent.getStringExtra("ChangeNicknameActivity::resultNewNickname");
			if (newNickName != null) {
				tvNickName.setText(newNickName);
				// The view is updated even when the text is unchanged, but the server is contacted
				// only for a real change. The upload then reads the text back from tvNickName.
				if (!newNickName.equals(this.nickName)) {
					updateProfile();
				}
			}
		}
			break;
		case 2:	// Change description
		{
			String newDescription = resultIntent.getStringExtra("ChangeDescriptionActivity::resultNewDescription");
			if (newDescription != null) {
				tvDescription.setText(newDescription);
				if (!newDescription.equals(this.description)) {
					updateProfile();
				}
			}
		}
			break;
		case 3:	// Selected new Avatar
		{
			String[] images = resultIntent.getStringArrayExtra("PhotoSelectActivity::resultImage");
			if (images == null) {
				return;
			}
			// Only the first selected path is used, matching the limit of 1 sent with the request.
			avatarImageUrl = images[0];
			
			File imageFile = new File(images[0]);
			Uri imageUri = Uri.fromFile(imageFile);
			Intent intent = new Intent(this, PuzzleCropActivity.class);
			new StringBuilder("crop image file: ").append(imageFile.exists()).append(" length: ").append(imageFile.length());
			
			// The cropper receives a file URI string, not a plain path.
			intent.putExtra("imagePath", imageUri.toString());
			startActivityForResult(intent, 4);
		}
			break;
		case 4: // Selected image cropped
		{
			String path = resultIntent.getStringExtra("outputImagePath");
			// A missing output path leaves the old avatar in place and sends nothing.
			if (path != null) {
				avatarImageUrl = path;
				String userId = LoginSession.getInstance().getUserId();
				File imageDestFile = FileHelper.getUserAvatarFile(userId);
				// The crop result is a URI string, so its path part locates the temporary file
				// that is copied over the user's avatar file.
				File tmpFile = new File(Uri.parse(avatarImageUrl).getPath());
				try {
					// An existing avatar file is removed first so that the new crop replaces it.
					if (FileHelper.isFileExists(imageDestFile)) {
						FileUtils.deleteQuietly(imageDestFile);
					}
					FileUtils.copyFile(tmpFile, imageDestFile);
				
					// The preview loads from the temporary crop file, not from the copy.
					String imagePath = Uri.fromFile(tmpFile).toString();
				    Utility.loadImageByPath(CalvaVoApplication.getImageLoaderOptions(), imagePath, 
				    		ivAvatar, avatarWidth, avatarHeight, new DisplayListener(), new FixedImageViewAware(ivAvatar, avatarWidth, avatarHeight));
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				// Update the user avatar to server
				isAvatarChanged = true;
				// Runs even when the copy threw, since the catch only prints the trace.
				updateProfile();
			}
		}
			break;
		}
	}
	
	/**
	 * Uploads the profile off the main thread. On success the sent values become the stored ones;
	 * on failure the views keep the edited text while the fields and the session keep the old
	 * values.
	 */
	private final class AsyncUploadProfile extends AsyncTask<String, Void, Boolean> {
		// what was sent: onResume may have put the stored profile back into the views meanwhile
		private String sentNickName, sentDescription;

		@Override
		protected Boolean doInBackground(String... params) {	// { UserId, NickName, Description, SessionId, EndPoint, ContactsEndPoint }
			sentNickName = params[1];
			sentDescription = params[2];
			// Constructor arguments are taken from params in the order endpoint, user id,
			// nickname, description and session id.
			UserProfileUploadHelper userProfileUploadHelper = new UserProfileUploadHelper(params[4], params[0], params[1],
																						params[2], params[3], "qihu");
			boolean to_upload_avatar = false;
			if (isAvatarChanged)
				to_upload_avatar = true;
			userProfileUploadHelper.withUploadAvatar(to_upload_avatar);
			UserUpdateProfileResponse response = userProfileUploadHelper.upload();
			
			// A null response and any result other than OK both count as failure.
			if (response == null || response.getResult() != UserUpdateProfileResponse.Result.OK) {
				return false;
			}

			return true;
		}
		
		@Override
		protected void onPostExecute(Boolean isSuccess) {
			if (!isSuccess) {
				WaitHintFragment.hide(MeInfoActivity.this);
				Toast toast = Toast.makeText(MeInfoActivity.this, MeInfoActivity.this.getResources().getString(R.string.me_toast_update_failed), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, toast.getXOffset()/2, toast.getYOffset()/2);
				toast.show();
			} else {
				// Only after a successful upload does the avatar file replace the loader's cached
				// copy for the user's URL; the view is then reloaded from that URL.
				if (isAvatarChanged) {
					// copy avatar file to imageloader cache file
					File avatarFile = FileHelper.getUserAvatarFile(LoginSession.getInstance().getUserId());
					File cacheFile = Utility.getUserImageFileFromImageLoader(LoginSession.getInstance().getUserId());
					try {
						if (FileHelper.isFileExists(cacheFile)) {
							FileUtils.deleteQuietly(cacheFile);
						}
						FileUtils.copyFile(avatarFile, cacheFile);
						
						// the cached remote avatar is outdated, clear it
						Utility.clearImageCacheByPath(Utility.getUserAvatarUrl(LoginSession.getInstance().getUserId()));
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					Utility.loadImageByPath(CalvaVoApplication.getImageLoaderOptions(), Utility.getUserAvatarUrl(LoginSession.getInstance().getUserId()), 
							ivAvatar, avatarWidth, avatarHeight, new DisplayListener(), new FixedImageViewAware(ivAvatar, avatarWidth, avatarHeight));
					// Cleared only here, so after a failed upload the flag stays set and the next
					// updateProfile uploads the avatar again.
					isAvatarChanged = false;
				}
				
				WaitHintFragment.hide(MeInfoActivity.this);
				// set profile
				MeInfoActivity.this.nickName = sentNickName;
				MeInfoActivity.this.description = sentDescription;
				tvNickName.setText(sentNickName);
				tvDescription.setText(sentDescription);
				// update user session
				LoginSession.getInstance().saveNickName(MeInfoActivity.this.nickName);
				LoginSession.getInstance().saveDescription(MeInfoActivity.this.description);
			}
		}
	}

	/**
	 * Holds the running upload so that onPause can cancel it. Each updateProfile call replaces it
	 * without cancelling the earlier one.
	 */
	private AsyncUploadProfile asyncUploadProfile = null;
	
	private void updateProfile() {
		String rootURL = Utility.getRootUrl();
		String url = rootURL + getString(R.string.url_upload_profile);
		String phoneNumsUrl = rootURL + getString(R.string.url_upload_phonenumbers);
		// The wait hint is hidden by onPostExecute on either outcome, or by onPause.
		WaitHintFragment.show(MeInfoActivity.this, getString(R.string.me_updating_profile));
		asyncUploadProfile = new AsyncUploadProfile();
		// Arguments follow the order noted on doInBackground. Nickname and description come from
		// the text views, which hold the edited values.
		asyncUploadProfile.execute(LoginSession.getInstance().getUserId(), tvNickName.getText().toString(), tvDescription.getText().toString(), 
											LoginSession.getInstance().getSessionId(), url, phoneNumsUrl);
	}
	
	@Override
	public void onPause() {
		if (asyncUploadProfile != null) {
			// An AsyncTask cancelled before it finishes does not run onPostExecute, so the
			// session, the fields and isAvatarChanged stay as they were.
			asyncUploadProfile.cancel(true);
			asyncUploadProfile = null;
		}
		WaitHintFragment.hide(this);
		if (isNeedLeave) {
			CalvaVoApplication.resetEnvData(99, "");
			isNeedLeave = false;
		}
		super.onPause();
	}
}
