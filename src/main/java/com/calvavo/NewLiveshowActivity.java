/*
 * Lets the user take a cover photo, name a live show and start it. onCreate adds the capture
 * fragment. The first press of the start button asks that fragment for a picture, and onPhotoTaken
 * passes the resulting file to mHandler on the main thread. The handler loads the photo through
 * ImageLoader, and DisplayListener crops and saves it into avatarPath while isTakeDone switches
 * the start button to its second role. The second press runs AsyncUploadPuzzle, which builds a
 * Puzzle with refillPuzzle, uploads it, records it in the local tables and opens
 * GroupLiveshowChatActivity; retryMakeAvatar resets this state whenever loading or starting fails.
 */
package com.calvavo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.commonsware.cwac.camera.CameraFragment;
import com.commonsware.cwac.camera.CameraView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.calvavo.model.FileMeta;
import com.calvavo.model.LiveShowProfile;
import com.calvavo.model.Location;
import com.calvavo.model.Puzzle;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ShortBuffer;
import java.util.UUID;

import org.apache.commons.io.FileUtils;

/**
 * Listens to the capture fragment and receives its recorded audio samples and preview frames,
 * which recordSample and recordImage pass straight on to the VideoRecorder singleton.
 */
public class NewLiveshowActivity
  extends Activity
  implements VideoCaptureFragment.VideoCaptureFragmentListener, VideoRecorderInterface
{
  private static final String Tag = NewLiveshowActivity.class.getName();
  /**
   * Screen width in pixels and its 16:9 height, both set in onCreate; the handler also requests
   * the loaded photo at avatarWidth by avatarWidth.
   */
  int avatarHeight;
  int avatarWidth;
  private View bottomView;
  private int count = 0;
  private FrameLayout flCaptureController;
  private FrameLayout flCaptureRetry;
  private FrameLayout flStartLiveshowAction;
  private FrameLayout flTopPadding;
  private ImageView ivCameraSwitch;
  private ImageView ivCaptureRetry;
  private ImageView ivLiveshowAvatar;
  private ImageView ivLiveshowAvatarBg;
  private ImageView ivLiveshowFlash;
  private View leftView;
  private View mainView;
  private View rightView;
  private View share2Friend;
  private View showLbs;
  private EditText tvNewLiveshowName;
  private TextView tvNotice;
  private final int videoPermissionSecondCount = 2000;
  private final int verifyVideoPermissionInterval = 2;
  /**
   * Toggled by the share view and passed to the chat screen as its share extra when the live show
   * starts.
   */
  private boolean isShare2Friend = false;
  private boolean isShowLbs = false;
  /**
   * False until a photo has been delivered; decides whether the start button takes a picture or
   * starts the upload. retryMakeAvatar clears it again.
   */
  private boolean isTakeDone = false;
  /**
   * Path of the saved cover; null until DisplayListener has saved it, or when saving failed, in
   * which case refillPuzzle builds the puzzle without an avatar.
   */
  private String avatarPath = null;
  private String liveshowName = null;
  /**
   * The running upload, kept so onPause can cancel it; each start press in upload mode creates a
   * new one.
   */
  private AsyncUploadPuzzle asyncUploadPuzzle = null;
  /**
   * Written by refillPuzzle on the worker thread and read in onPostExecute to find the locally
   * stored entry for this upload.
   */
  private String puzzleId;
  /**
   * Created while the activity is built, so it is bound to the main thread and handleMessage may
   * touch views. Message 1 carries the photo path from onPhotoTaken; any other code is ignored.
   */
  private Handler mHandler = new Handler()
  {
    public final void handleMessage(Message msg)
    {
      switch (msg.what)
      {
      case 1:
        String photoPath = (String)msg.obj;
        File photoFile = new File(photoPath);
        // Loads the file without a target view, sized as a square of avatarWidth per side; the
        // bitmap arrives in DisplayListener, which shows it, crops it and fills avatarPath.
        ImageLoader.getInstance().displayImage(Uri.fromFile(photoFile).toString(), new NonViewAware(new ImageSize(NewLiveshowActivity.this.avatarWidth, NewLiveshowActivity.this.avatarWidth), ViewScaleType.fromImageView(NewLiveshowActivity.this.ivLiveshowAvatarBg)), CalvaVoApplication.getImageLoaderOptions(), new NewLiveshowActivity.DisplayListener());
        NewLiveshowActivity.this.flCaptureController.setVisibility(View.GONE);
        NewLiveshowActivity.this.flCaptureRetry.setVisibility(View.VISIBLE);
        NewLiveshowActivity.this.tvNotice.setText(NewLiveshowActivity.this.getString(R.string.new_liveshow_notice_ready));
        if (!NewLiveshowActivity.this.isTakeDone) {
          NewLiveshowActivity.this.isTakeDone = true;
        }
        // Re-enables the start button that the capture press disabled; since isTakeDone is now
        // true, the next press starts the upload.
        NewLiveshowActivity.this.flStartLiveshowAction.setEnabled(true);
        break;
      default:
        break;
      }
    }
  };
  
  /**
   * Resets the flash toggle to unselected and shows it only when the back camera is in use.
   */
  public final void onVideoCaptureFragmentReady()
  {
    this.ivLiveshowFlash.setSelected(false);
    if (getCaptureFragment().useFrontCamera()) {
      this.ivLiveshowFlash.setVisibility(View.GONE);
    } else {
      this.ivLiveshowFlash.setVisibility(View.VISIBLE);
    }
  }
  
  public final void stopVideoCapture() {}
  
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_new_liveshow);
    // Adds the capture fragment that getCaptureFragment later finds by its tag.
    VideoCaptureFragment.show(this, false, false, false, true);
    this.share2Friend = findViewById(R.id.new_liveshow_share2friend);
    this.showLbs = findViewById(R.id.new_liveshow_show_lbs);
    this.tvNewLiveshowName = ((EditText)findViewById(R.id.new_liveshow_et_name));
    this.tvNewLiveshowName.setHint(getString(R.string.input_liveshowname));
    if (this.liveshowName != null) {
      this.tvNewLiveshowName.setText(this.liveshowName);
    }
    this.tvNewLiveshowName.setSelection(0);
    this.ivCameraSwitch = ((ImageView)findViewById(R.id.iv_camera_switch));
    this.ivLiveshowFlash = ((ImageView)findViewById(R.id.iv_liveshow_flash));
    this.ivLiveshowAvatar = ((ImageView)findViewById(R.id.new_liveshow_iv_avatar));
    this.ivLiveshowAvatarBg = ((ImageView)findViewById(R.id.new_liveshow_iv_avatar_bg));
    this.ivCaptureRetry = ((ImageView)findViewById(R.id.new_liveshow_iv_capture_retry));
    this.flTopPadding = ((FrameLayout)findViewById(R.id.new_liveshow_fl_top_padding));
    this.tvNotice = ((TextView)findViewById(R.id.new_liveshow_tv_notice));
    this.flCaptureController = ((FrameLayout)findViewById(R.id.new_liveshow_fl_capture_controller));
    this.flCaptureRetry = ((FrameLayout)findViewById(R.id.new_liveshow_fl_capture_retry));
    this.flStartLiveshowAction = ((FrameLayout)findViewById(R.id.new_liveshow_fl_start));
    DisplayMetrics displayMetrics = new DisplayMetrics();
    ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
    this.avatarWidth = displayMetrics.widthPixels;
    // Worked example: a 1080-pixel-wide screen gives 1080*9/16 = 607 (integer division drops the
    // .5), and the top padding gets half of that, 303.
    this.avatarHeight = (this.avatarWidth * 9 / 16);
    this.ivLiveshowAvatar.setLayoutParams(new LinearLayout.LayoutParams(this.avatarWidth, this.avatarHeight));
    this.flTopPadding.setLayoutParams(new LinearLayout.LayoutParams(this.avatarWidth, this.avatarHeight / 2));
    this.ivLiveshowFlash.setVisibility(View.GONE);
    this.ivLiveshowFlash.setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View view)
      {
        NewLiveshowActivity.this.getCaptureFragment().switchLiveshowFlashMode(NewLiveshowActivity.this.ivLiveshowFlash);
      }
    });
    this.flStartLiveshowAction.setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View view)
      {
        // Disabled at once so a double tap cannot start two captures or two uploads; the handler,
        // onPostExecute or onPause enable it again.
        NewLiveshowActivity.this.flStartLiveshowAction.setEnabled(false);
        // Upload mode: sends the typed name and the cover path, which is still null if
        // DisplayListener has not saved the crop yet.
        if (NewLiveshowActivity.this.isTakeDone)
        {
          String name = NewLiveshowActivity.this.tvNewLiveshowName.getText().toString();
          WaitHintFragment.show(NewLiveshowActivity.this, NewLiveshowActivity.this.getString(R.string.new_liveshow_starting));
          NewLiveshowActivity.this.asyncUploadPuzzle = new AsyncUploadPuzzle();
          NewLiveshowActivity.this.asyncUploadPuzzle.execute(new String[] { name, NewLiveshowActivity.this.avatarPath });
        }
        else
        {
          // Capture mode: flags the fragment to take a picture and, when the preview is running,
          // starts autofocus with the camera view as its callback, marking it as focusing.
          VideoCaptureFragment captureFragment = NewLiveshowActivity.this.getCaptureFragment();
          captureFragment.take_picture_ = true;
          CameraView cameraView = ((CameraFragment)captureFragment).cameraView;
          if (cameraView.inPreview)
          {
            cameraView.camera.autoFocus(cameraView);
            cameraView.isAutoFocusing = true;
          }
          WaitHintFragment.show(NewLiveshowActivity.this, NewLiveshowActivity.this.getString(R.string.new_liveshow_taking_photo));
        }
      }
    });
    this.ivCameraSwitch.setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View view)
      {
        // Posted to the view's queue so the camera switch runs after the click has been
        // dispatched, not inside it.
        view.post(new Runnable()
        {
          public final void run()
          {
            NewLiveshowActivity.this.getCaptureFragment().switchCamera();
          }
        });
      }
    });
    this.share2Friend.setSelected(false);
    this.showLbs.setSelected(false);
    // Each press flips the flag and mirrors it in the view's selected state; the other toggle
    // below works the same way.
    this.share2Friend.setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View view)
      {
        if (NewLiveshowActivity.this.isShare2Friend) {
          NewLiveshowActivity.this.isShare2Friend = false;
        } else {
          NewLiveshowActivity.this.isShare2Friend = true;
        }
        NewLiveshowActivity.this.share2Friend.setSelected(NewLiveshowActivity.this.isShare2Friend);
      }
    });
    this.showLbs.setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View view)
      {
        if (NewLiveshowActivity.this.isShowLbs) {
          NewLiveshowActivity.this.isShowLbs = false;
        } else {
          NewLiveshowActivity.this.isShowLbs = true;
        }
        NewLiveshowActivity.this.showLbs.setSelected(NewLiveshowActivity.this.isShowLbs);
      }
    });
    this.mainView = findViewById(R.id.new_liveshow_main);
    this.leftView = findViewById(R.id.new_liveshow_left);
    this.rightView = findViewById(R.id.new_liveshow_right);
    this.bottomView = findViewById(R.id.new_liveshow_bottom);
    // Taps on the areas around the name field hide the keyboard.
    this.mainView.setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View view)
      {
        SoftInputController.hideSoftKeyboard(NewLiveshowActivity.this, NewLiveshowActivity.this.tvNewLiveshowName);
      }
    });
    this.leftView.setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View view)
      {
        SoftInputController.hideSoftKeyboard(NewLiveshowActivity.this, NewLiveshowActivity.this.tvNewLiveshowName);
      }
    });
    this.rightView.setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View view)
      {
        SoftInputController.hideSoftKeyboard(NewLiveshowActivity.this, NewLiveshowActivity.this.tvNewLiveshowName);
      }
    });
    this.bottomView.setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View view)
      {
        SoftInputController.hideSoftKeyboard(NewLiveshowActivity.this, NewLiveshowActivity.this.tvNewLiveshowName);
      }
    });
    this.ivCaptureRetry.setOnClickListener(new View.OnClickListener()
    {
      public final void onClick(View view)
      {
        NewLiveshowActivity.this.retryMakeAvatar();
      }
    });
    // Starts in capture mode: capture controls shown, retry hidden, notice asking for a photo.
    this.flCaptureController.setVisibility(View.VISIBLE);
    this.flCaptureRetry.setVisibility(View.GONE);
    this.tvNotice.setText(getString(R.string.new_liveshow_notice_take_photo));
    // The keyboard stays hidden when the screen opens, and the window pans instead of resizing
    // when it appears.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
  }
  
  /**
   * Hands the path to mHandler as message 1, so the view updates run on the main thread whichever
   * thread calls this.
   */
  public final void onPhotoTaken(String photoPath)
  {
    Message msg = new Message();
    msg.what = 1;
    msg.obj = photoPath;
    this.mHandler.sendMessage(msg);
  }
  
  /**
   * Returns null when no fragment has been added under this tag.
   */
  final VideoCaptureFragment getCaptureFragment()
  {
    return (VideoCaptureFragment)getFragmentManager().findFragmentByTag("VideoCaptureFragment::kFragmentTag");
  }
  
  /**
   * Runs on the upload worker thread. Combines the current POI and geolocation, the login session
   * and fresh ids into one Puzzle; the same Location builder serves as both location and
   * destination. The puzzle id is a random UUID with its dashes removed, 32 hex characters, and is
   * also kept in puzzleId for onPostExecute.
   */
  final Puzzle refillPuzzle(String liveshowName, String photoPath)
  {
    Puzzle.Builder puzzleBuilder = Puzzle.newBuilder();
    this.puzzleId = UUID.randomUUID().toString().replaceAll("-", "");
    String liveshowId = Utility.newLiveshowId();
    Location.Builder locationBuilder = Location.newBuilder();
    CurrentPoiInfo.getInstance();
    locationBuilder.setLocality(CurrentPoiInfo.getPoiLocality());
    CurrentPoiInfo.getInstance();
    locationBuilder.setLatitude((float)CurrentPoiInfo.getPoiLatitude());
    CurrentPoiInfo.getInstance();
    locationBuilder.setLongitude((float)CurrentPoiInfo.getPoiLongitude());
    locationBuilder.setProvince(GeoLocation.getProvince());
    locationBuilder.setCity(GeoLocation.getCity());
    puzzleBuilder.setLocation(locationBuilder);
    puzzleBuilder.setDestionationLocation(locationBuilder);
    puzzleBuilder.setCreateDate(DateHelper.currentDateTime());
    puzzleBuilder.setCreateTime(DateHelper.currentDateTimeLong());
    puzzleBuilder.setPuzzleId(this.puzzleId);
    puzzleBuilder.setLanguage(Utility.getLanguage());
    puzzleBuilder.setWhoCanSee(Puzzle.WhoCanSee.PUBLIC);
    puzzleBuilder.setHowToComment(Puzzle.HowToComment.GROUP);
    puzzleBuilder.setWhereCanSee(Puzzle.WhereCanSee.CURRENT_LOCATION);
    puzzleBuilder.setAuthorUserId(LoginSession.getUserId());
    puzzleBuilder.setAuthorNickname(LoginSession.getNickname());
    puzzleBuilder.setMediaType(Puzzle.MediaType.LIVE_SHOW);
    LiveShowProfile.Builder liveshowProfileBuilder = LiveShowProfile.newBuilder();
    liveshowProfileBuilder.setLiveShowId(liveshowId);
    liveshowProfileBuilder.setName(liveshowName);
    liveshowProfileBuilder.setPuzzleId(this.puzzleId);
    // With a null path the profile is built without the avatar flag and no avatar FileMeta is
    // attached.
    if (photoPath != null)
    {
      MD5Helper md5Helper = new MD5Helper();
      File avatarFile = FileHelper.getLiveShowAvatarFile(liveshowId);
      try
      {
        // The photo is moved, not copied, so photoPath no longer exists after this step. A failed
        // move is only printed and the puzzle is built without an avatar.
        FileUtils.moveFile(new File(photoPath), avatarFile);
      }
      catch (Exception e)
      {
        e.printStackTrace();
        avatarFile = null;
      }
      // The puzzle carries only the MD5 and byte length of the moved file, read after the move
      // from its new location.
      if (avatarFile != null)
      {
        String md5 = md5Helper.md5(avatarFile);
        FileMeta.Builder avatar = FileMeta.newBuilder();
        avatar.setMD5(md5);
        avatar.setLength(avatarFile.length());
        liveshowProfileBuilder.setHasAvatar(true);
        puzzleBuilder.setLiveShowAvatar(avatar);
      }
    }
    puzzleBuilder.setLiveShow(liveshowProfileBuilder);
    return puzzleBuilder.build();
  }
  
  /**
   * Puts the screen back into capture mode. It clears the shown photo and the cover path, restarts
   * the camera preview and clears isTakeDone, so the next start press takes a new picture. It is
   * called after a failed load, a failed upload or a missing stored entry.
   */
  private void retryMakeAvatar()
  {
    this.flCaptureController.setVisibility(View.VISIBLE);
    this.flCaptureRetry.setVisibility(View.GONE);
    this.ivLiveshowAvatarBg.setImageDrawable(null);
    this.tvNotice.setText(getString(R.string.new_liveshow_notice_take_photo));
    getCaptureFragment().restartPreview();
    this.isTakeDone = false;
    this.avatarPath = null;
  }
  
  public final void recordSample(ShortBuffer data)
  {
    VideoRecorder.getInstance().recordSample(data);
  }
  
  public final void recordImage(byte[] data, int previewWidth, int previewHeight, int rotateType)
  {
    VideoRecorder.getInstance().recordImage(data, previewWidth, previewHeight, rotateType);
  }
  
  /**
   * Hides the wait hint and cancels a running upload with interruption, so AsyncTask skips its
   * onPostExecute; the start button is enabled again for a later attempt.
   */
  public void onPause()
  {
    WaitHintFragment.hide(this);
    if (this.asyncUploadPuzzle != null)
    {
      this.asyncUploadPuzzle.cancel(true);
      this.asyncUploadPuzzle = null;
      this.flStartLiveshowAction.setEnabled(true);
    }
    super.onPause();
  }
  
  /**
   * Writes the bitmap to a new temp file in the external storage root and returns its path, or the
   * path of the copy from Utility.scaleFileToFitWidth when the bitmap exceeds 720x405. For
   * example, a 1080x607 bitmap exceeds both limits and goes through that call. Returns null when
   * creating or writing the file throws.
   */
  public static String saveBitmap(Bitmap bitmap)
  {
    String path = null;
    try
    {
      File file = File.createTempFile("liveshow", ".jpg", Environment.getExternalStorageDirectory());
      if (file.exists()) {
        file.delete();
      }
      FileOutputStream out = new FileOutputStream(file);
      bitmap.compress(Bitmap.CompressFormat.PNG, 95, out);
      out.flush();
      out.close();
      // Images larger than 720x405 are scaled down to fit
      if ((bitmap.getWidth() <= 720) && (bitmap.getHeight() <= 405)) {
        path = file.getAbsolutePath();
      } else {
        path = Utility.scaleFileToFitWidth(file, 720, 405).getAbsolutePath();
      }
    }
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    return path;
  }
  
  /**
   * Receives the loaded photo. A failure returns to capture mode, and a success shows the photo
   * behind the form and saves a 16:9 cover into avatarPath.
   */
  public final class DisplayListener
    extends SimpleImageLoadingListener
  {
    private boolean needClearCache = false;
    
    public DisplayListener() {}
    
    public final void onLoadingStarted(String imageUri, View view)
    {
    }
    
    public final void onLoadingFailed(String imageUri, View view, FailReason failReason)
    {
      // Hides any wait hint still showing before going back to capture mode.
      WaitHintFragment.hide(NewLiveshowActivity.this);
      NewLiveshowActivity.this.retryMakeAvatar();
    }
    
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
    {
      NewLiveshowActivity.this.ivLiveshowAvatarBg.setImageBitmap(loadedImage);
      WaitHintFragment.hide(NewLiveshowActivity.this);
      // Worked example: a 720-pixel-wide image gives height 720/16*9 = 405 and startY 202, so the
      // crop fits only if the image is at least 607 tall. Dividing by 16 first rounds down: a
      // width of 1000 gives 62*9 = 558.
      int width = loadedImage.getWidth();
      int height = width / 16 * 9;
      int startY = height / 2;
      int startX = 0;
      // Keep the whole image when the 16:9 crop does not fit inside it
      if ((startY + height > loadedImage.getHeight()) || (startX + width > loadedImage.getWidth()))
      {
        NewLiveshowActivity.this.avatarPath = NewLiveshowActivity.saveBitmap(loadedImage);
        return;
      }
      // Full-width strip covering rows startY up to startY+height.
      Bitmap avatar = Bitmap.createBitmap(loadedImage, startX, startY, width, height);
      NewLiveshowActivity.this.avatarPath = NewLiveshowActivity.saveBitmap(avatar);
    }
  }
  
  /**
   * Yields true when the uploader reports success for the built puzzle.
   */
  private final class AsyncUploadPuzzle
    extends AsyncTask<String, Void, Boolean>
  {
    private PuzzleUploader uploader = new PuzzleUploader();
    
    public AsyncUploadPuzzle() {}
    
    /**
     * params holds the live show name first and the cover path second; the path may be null.
     */
    protected final Boolean doInBackground(String... params)
    {
      Puzzle puzzle = NewLiveshowActivity.this.refillPuzzle(params[0], params[1]);
      PuzzleUploader puzzleUploader = this.uploader;
      CurrentPoiInfo.getInstance();
      return Boolean.valueOf(puzzleUploader.upload(puzzle, CurrentPoiInfo.getPoiId()));
    }
    
    /**
     * Runs on the main thread once the upload has finished and the task was not cancelled.
     */
    protected final void onPostExecute(Boolean uploaded)
    {
      // Enabled on every outcome, so the user can press again after a failure.
      NewLiveshowActivity.this.flStartLiveshowAction.setEnabled(true);
      if (uploaded.booleanValue())
      {
        WaitHintFragment.hide(NewLiveshowActivity.this);
        // Looks up the uploaded puzzle by puzzleId in the local list. When found, it is flagged
        // and stored again with item type 4.
        PuzzleListTable table = new PuzzleListTable();
        PuzzleEntry puzzleEntry = table.getPuzzleEntryByPuzzleId(NewLiveshowActivity.this.puzzleId);
        if (puzzleEntry != null)
        {
          puzzleEntry.is_funhunt = true;
          puzzleEntry.itemType = 4;
          table.addPuzzle(puzzleEntry);
        }
        PuzzleListTable.close();
        // Without a stored entry that carries a live show profile there is nothing to open, so
        // this is handled like a failed upload: toast, then back to capture mode.
        if ((puzzleEntry == null) || (puzzleEntry.puzzle == null) || (puzzleEntry.puzzle.getLiveShow() == null))
        {
          Toast toast = Toast.makeText(CalvaVoApplication.getContext(), CalvaVoApplication.getContext().getString(R.string.new_liveshow_start_failed), Toast.LENGTH_SHORT);
          toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
          toast.show();
          NewLiveshowActivity.this.retryMakeAvatar();
        }
        else
        {
          LiveShowProfile liveShow = puzzleEntry.puzzle.getLiveShow();
          // Stores the profile and marks it started before opening the chat screen with its ids,
          // name, camera side and share choice.
          new LiveshowTable().addLiveshow(liveShow);
          LiveshowTable.close();
          LiveshowTable.markLiveshowState(liveShow.getLiveShowId(), LiveshowTable.kLiveshowStateStart);
          Intent intent = new Intent(NewLiveshowActivity.this, GroupLiveshowChatActivity.class);
          intent.putExtra("GroupLiveshowChatActivity::liveshowId", liveShow.getLiveShowId());
          intent.putExtra("GroupLiveshowChatActivity::from", 5);
          intent.putExtra("GroupLiveshowChatActivity::groupId", liveShow.getLiveShowGroupId());
          intent.putExtra("GroupLiveshowChatActivity::groupName", liveShow.getName());
          intent.putExtra("GroupLiveshowChatActivity::startliveshow", true);
          // The chat screen starts on the same camera side the user chose here.
          intent.putExtra("GroupLiveshowChatActivity::kUseFrontCamera", NewLiveshowActivity.this.getCaptureFragment().useFrontCamera());
          if (NewLiveshowActivity.this.isShare2Friend) {
            intent.putExtra("GroupLiveshowChatActivity::kShare2SNS", true);
          } else {
            intent.putExtra("GroupLiveshowChatActivity::kShare2SNS", false);
          }
          NewLiveshowActivity.this.startActivity(intent);
        }
      }
      else
      {
        WaitHintFragment.hide(NewLiveshowActivity.this);
        // Failed upload: shows the error centred, with the toast's offsets halved, then returns to
        // capture mode.
        Toast toast = Toast.makeText(NewLiveshowActivity.this, NewLiveshowActivity.this.getString(R.string.new_liveshow_start_failed), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
        toast.show();
        NewLiveshowActivity.this.retryMakeAvatar();
      }
    }
  }
}
