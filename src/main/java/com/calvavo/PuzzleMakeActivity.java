/*
 * Collects the content for one puzzle (picked image paths, or one video, or one voice recording,
 * plus text) along with visibility, comment and location choices, then builds a Puzzle and uploads
 * it on a background task. onCreate reads the launch extras, decides which media area is shown,
 * and wires pickers whose results come back through onActivityResult under request codes 1 to 4
 * and update selectImagePath or the chosen hotspot. clickOnOk maps the on-screen labels to Puzzle
 * enums and starts AsyncUploadPuzzle. That task copies media under puzzleId, records each copy's
 * MD5 and length, uploads, and finishes the activity with a result flag. The grid adapter reads
 * selectImagePath directly.
 */
package com.calvavo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.calvavo.model.FileMeta;
import com.calvavo.model.Location;
import com.calvavo.model.Puzzle;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import org.apache.commons.io.FileUtils;

public class PuzzleMakeActivity extends Activity {
    private static final String Tag = PuzzleMakeActivity.class.getName();
    /**
     * Being static, this is shared by every instance of the activity, and each onCreate overwrites
     * it from the puzzle_min_words integer resource.
     */
    private static int minPuzzleWordLength = 0;

    private LinearLayout llBack;
    private TextView tvTitle;
    private Button bn_confirm;

    //取得传入的数据
    private String poiId;
	private String poiName;
    private String poiLocality;
	private double poiLatitude;
    private double poiLongitude;

    private String puzzleId;

	private EditText editText;
    TextView commentTypeText;
    TextView whoCanSeeText;
    private TextView whereCanSeeText;

	/**
	 * Set to true when clickOnOk starts an upload and back to false only on the failure path of
	 * onPostExecute.
	 */
	private boolean uploading = false;

	private Puzzle puzzle;
	private GridView selectImageGridView;
	/**
	 * Pixel size read from a dimension resource; used both as the load target size and as the size
	 * FixedImageViewAware reports to the image loader.
	 */
	private int itemGridAImageSize;

	private Uri photoUri;
    /**
     * Ordered picked paths; index i becomes image slot i under puzzleId at upload time. Every
     * change after the adapter exists is followed by notifyDataSetChanged, because the adapter has
     * no copy of its own.
     */
    private ArrayList<String> selectImagePath = new ArrayList<String>();
    private BaseAdapter adapter;

	private String videoPath;
	private String voicePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved paths are restored before the intent is read so that a recreated activity keeps
		// the user's edited selection; the intent's imagePath only fills the list when it is still
		// empty.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey("PuzzleMakeActivity::kSavedImagePath")) {
			selectImagePath
					.addAll(Arrays.asList(savedInstanceState.getStringArray("PuzzleMakeActivity::kSavedImagePath")));
		}
		setContentView(R.layout.activity_puzzle_make);

        Intent i=getIntent();
        poiId=i.getStringExtra("PuzzleMakeActivity::poiId");
        poiName=i.getStringExtra("PuzzleMakeActivity::poiName");
        poiLocality =i.getStringExtra("PuzzleMakeActivity::poiLocality");
        // Both coordinates fall back to 0 when the extra is absent.
        poiLatitude =i.getDoubleExtra("PuzzleMakeActivity::poiLatitude", 0);
        poiLongitude =i.getDoubleExtra("PuzzleMakeActivity::poiLongitude", 0);

//        创建固定栏
        tvTitle=(TextView)findViewById(R.id.tv_puzzle_common_title);
        llBack=(LinearLayout)findViewById(R.id.ll_puzzle_common_back);
        tvTitle.setText(getResources().getString(R.string.puzzle_setting_puzzle));
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        bn_confirm=(Button)findViewById(R.id.bn_puzzle_common_confirm);
        bn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickOnOk();
            }
        });

        // A fresh id on every onCreate: a 36-character UUID string loses its four dashes, leaving
        // 32 hex characters. It names the stored media copies and is the uploaded puzzle's id.
        puzzleId = UUID.randomUUID().toString().replaceAll("-", "");
        String[] imagePath = i.getStringArrayExtra("PuzzleMakeActivity::imagePath");
        if (selectImagePath.isEmpty()) {
            if (imagePath != null) {
                selectImagePath.addAll(Arrays.asList(imagePath));
            }
        }

        // Media precedence: an imagePath extra, even an empty array, keeps the image grid and
        // ignores video and voice extras; otherwise a videoPath wins over a voicePath.
        if (imagePath == null) {
            videoPath = i.getStringExtra("PuzzleMakeActivity::videoPath");
            if (videoPath != null) {
                new StringBuilder("videoPath: ").append(videoPath).append(" size: ").append(new File(videoPath).length());
                // Video mode swaps the image grid for the video view and starts playback at once.
                findViewById(R.id.puzzle_make_gridview).setVisibility(View.GONE);
                TextureVideoView video = (TextureVideoView)findViewById(R.id.puzzle_make_video);
                video.setVisibility(View.VISIBLE);
                video.setDataSource(videoPath);
                video.play();
            } else {
                voicePath = i.getStringExtra("PuzzleMakeActivity::voicePath");
                if (voicePath != null) {
                    findViewById(R.id.puzzle_make_audio_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.puzzle_make_gridview).setVisibility(View.VISIBLE);
                    findViewById(R.id.puzzle_make_video).setVisibility(View.GONE);
                    // Voice mode shows the audio row and the grid but hides the text box.
                    findViewById(R.id.puzzle_make_edit).setVisibility(View.GONE);

                    int length = Utility.getWaveLength(new File(voicePath));
                    ((TextView)findViewById(R.id.puzzle_make_audio_duration)).setText(String.valueOf(length) + "\"");
                    float lengthPercent = Utility.getVoiceLengthPercent(length);
                    // Bar width is the voice_length_max dimension scaled by the fraction from
                    // Utility; for example, a fraction of 0.5 on a 200 px maximum gives a 100 px
                    // bar.
                    int voiceLength = (int)(this.getResources().getDimension(R.dimen.voice_length_max)*lengthPercent);
                    final View voice = findViewById(R.id.puzzle_make_voice);
                    final ImageView sound = (ImageView)findViewById(R.id.puzzle_make_sound);

                    final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(voiceLength,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    voice.setLayoutParams(params);

                    voice.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            playVoice(voice, sound, voicePath);
                        }
                    });
                }
            }
        }

		editText = findViewById(R.id.puzzle_make_edit);

        findViewById(R.id.puzzle_who_can_see_select_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] snWhoCanSee=getResources().getStringArray(R.array.puzzle_who_can_see_arrays);
                String[] snWhoComment=getResources().getStringArray(R.array.puzzle_comment_who_arrays);
                // The listener writes the chosen label into whoCanSeeText, which is assigned a few
                // lines below; that works because a click can only arrive after onCreate has
                // returned. clickOnOk later maps this label text back to an enum.
                SelectFragment.show(PuzzleMakeActivity.this, whoCanSeeText.getText().toString(), snWhoCanSee,snWhoComment, new SelectFragment.Listener() {
                    @Override
                    public void onSelect(String value) {
                        whoCanSeeText.setText(value);
                    }
                }, PuzzleMakeActivity.this.getString(R.string.puzzle_select_title));
            }
        });
        whoCanSeeText=(TextView)findViewById(R.id.puzzle_who_can_see_select_name);

        findViewById(R.id.puzzle_where_can_see_select_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] snWhereCanSee = getResources().getStringArray(R.array.puzzle_where_can_see_arrays);
                String[] snWhereCanSeeValue = getResources().getStringArray(R.array.puzzle_where_can_see_arrays_value);
                String selectedPoint = whereCanSeeText.getText().toString();
                // Opens hotspot selection with the current poiId preselected; the result arrives
                // as request code 4 and replaces the poi fields.
                Intent intent = new Intent(PuzzleMakeActivity.this,HotspotSelectActivity.class);
                intent.putExtra("HotspotSelectActivity::kSelectedPoiId",poiId);
                intent.putExtra("HotspotSelectActivity::kTitle",PuzzleMakeActivity.this.getString(R.string.puzzle_select_title));
                startActivityForResult(intent, 4);
            }
        });
       whereCanSeeText=(TextView)findViewById(R.id.puzzle_where_can_see_select_name);

        findViewById(R.id.puzzle_comment_select_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] snWhoComment=getResources().getStringArray(R.array.puzzle_comment_arrays);
                String[] snWhoCommentValue=getResources().getStringArray(R.array.puzzle_comment_arrays_value);
                // The chosen label goes into commentTypeText, assigned just below; as with the
                // other pickers, clicks only arrive after onCreate has returned.
                SelectFragment.show(PuzzleMakeActivity.this, commentTypeText.getText().toString(), snWhoComment,snWhoCommentValue,  new SelectFragment.Listener() {
                    @Override
                    public void onSelect(String value) {
                        commentTypeText.setText(value);
                    }
                },getString(R.string.puzzle_comment_select));
            }
        });
		commentTypeText=(TextView)findViewById(R.id.puzzle_comment_select_name);

		selectImageGridView = findViewById(R.id.puzzle_make_gridview);
		itemGridAImageSize = (int) getResources().getDimension(R.dimen.puzzle_make_gridview_item_img_size);

		minPuzzleWordLength = getResources().getInteger(R.integer.puzzle_min_words);

		adapter = new SelectImageGridAdapter(this);
        selectImageGridView.setAdapter(adapter);
        selectImageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The cell at position size is the trailing add cell, because getCount returns
				// size + 1. With 4 images picked, the photo picker gets a limit of 9 - 4 = 5.
				if (position == selectImagePath.size()) {
					Intent intent = new Intent(PuzzleMakeActivity.this, PhotoSelectActivity.class);
					intent.putExtra("PhotoSelectActivity::kLimit", 9 - selectImagePath.size());
					startActivityForResult(intent, 3);
				} else {
					// Tapping a picked image opens the gallery at that index with the whole list;
					// its result (request code 2) replaces the list, so images can be removed
					// there.
					Intent intent = new Intent(PuzzleMakeActivity.this, PhotoGalleryActivity.class);
					intent.putExtra("PhotoGalleryActivity:kId", position);
					intent.putExtra("PhotoGalleryActivity:imagePath",
							selectImagePath.toArray(new String[0]));
					startActivityForResult(intent, 2);
				}
			}
		});
	}

	@Override
	public void onPause() {
		// Leaving the foreground cancels a running upload, interrupting its thread, and drops the
		// reference before hiding the waiting hint.
		if (asyncUploadPuzzle != null) {
			asyncUploadPuzzle.cancel(true);
			asyncUploadPuzzle = null;
		}
		WaitHintFragment.hide(this);
        // Pairs with onResume: the env data set to 99 there is reset once here, and the flag is
        // cleared so that a second pause without a resume does not reset it again.
        if(isNeedLeave==true){
            CalvaVoApplication.resetEnvData(99, "");
            isNeedLeave =false;
        }
		super.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Only a non-empty list is saved; onCreate checks containsKey, so an absent key simply
		// means nothing was picked.
		if (!selectImagePath.isEmpty()) {

			outState.putStringArray("PuzzleMakeActivity::kSavedImagePath", selectImagePath.toArray(new String[0]));
		}
		super.onSaveInstanceState(outState);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_puzzle_make, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		// Starts as true so that the two ids handled here report the event as consumed; other ids
		// defer to the superclass.
		boolean hasHandled = true;
		switch (menuItem.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		case R.id.action_puzzle_make_ok:
			clickOnOk();
			break;
		default:
			hasHandled = super.onOptionsItemSelected(menuItem);
			break;
		}
		return hasHandled;
	}
    /**
     * Set to true in onResume and cleared in onPause after the matching resetEnvData call.
     */
    private boolean isNeedLeave =false;
	final void clickOnOk() {
		// Nothing happens when there is no image, no video, no voice and the text is empty; any
		// single one of these is enough to proceed.
		if (selectImagePath.size() == 0 && videoPath == null && voicePath == null
				&& editText.getText().toString().equals("")) {
			return;
		}

		Puzzle.Builder puzzleBuilder = Puzzle.newBuilder();
		puzzleBuilder.setPuzzleWord(editText.getText().toString());

		new StringBuilder("current latitude: ").append(GeoLocation.getInstance().getLat())
				.append(" hotspot latitude: ").append(poiLatitude);

        // Locality, province and city come from the device's GeoLocation, while the coordinates
        // come from the selected poi and are cast to float, which keeps about seven significant
        // digits. The same builder serves as both location and destination location.
        Location.Builder locationBuilder = Location.newBuilder();
        locationBuilder.setLocality(GeoLocation.getInstance()
                                           .getLocality());
        locationBuilder.setLatitude((float) poiLatitude);
        locationBuilder.setLongitude((float) poiLongitude);
        locationBuilder.setProvince(GeoLocation.getInstance().getProvince());
        locationBuilder.setCity(GeoLocation.getInstance().getCity());
        puzzleBuilder.setLocation(locationBuilder);
        puzzleBuilder.setDestionationLocation(locationBuilder);
		puzzleBuilder.setCreateDate(DateHelper.currentDateTime());
		puzzleBuilder.setCreateTime(DateHelper.currentDateTimeLong());
		puzzleBuilder.setPuzzleId(puzzleId);
		puzzleBuilder.setLanguage(Utility.getLanguage());

		String whoCanSeeValue=whoCanSeeText.getText().toString();
		// Stays null when the label matches none of the three strings, and that null is what is
		// passed to the builder.
		Puzzle.WhoCanSee whoCanSee = null;
		if(whoCanSeeValue.equals(getString(R.string.puzzle_who_can_see_public))) {
            whoCanSee = Puzzle.WhoCanSee.PUBLIC;
        }else if(whoCanSeeValue.equals(getString(R.string.puzzle_who_can_see_snsfriend))){
            whoCanSee = Puzzle.WhoCanSee.SOCIAL;
        }else if(whoCanSeeValue.equals(getString(R.string.puzzle_who_can_see_nosocial))){
            whoCanSee = Puzzle.WhoCanSee.NO_SOCIAL;
        }
		puzzleBuilder.setWhoCanSee(whoCanSee);

		String commentTypeValue=commentTypeText.getText().toString();
		// As with whoCanSee, a label matching neither comment string leaves this null.
		Puzzle.HowToComment howToComment = null;
		if(commentTypeValue.equals(getString(R.string.puzzle_comment_ext_user))) {
            howToComment = Puzzle.HowToComment.PEER;
        }else if(commentTypeValue.equals(getString(R.string.puzzle_comment_in_group))){
            howToComment = Puzzle.HowToComment.GROUP;
        }
		puzzleBuilder.setHowToComment(howToComment);

		String whereCanSeeValue=whereCanSeeText.getText().toString();
        // Any label other than the current-location string, including a hotspot name written by
        // request code 4, selects DESTINATION_LOCATION.
        if(whereCanSeeValue.equals(getString(R.string.puzzle_where_can_see_current_location))) {
            puzzleBuilder.setWhereCanSee(Puzzle.WhereCanSee.CURRENT_LOCATION);
        }else{
            puzzleBuilder.setWhereCanSee(Puzzle.WhereCanSee.DESTINATION_LOCATION);
        }

		puzzleBuilder.setAuthorUserId(LoginSession.getInstance().getUserId());
		puzzleBuilder.setAuthorNickname(LoginSession.getInstance().getNickname());
		puzzle = puzzleBuilder.build();
		uploading = true;

		WaitHintFragment.show(this, getString(R.string.uploading));
		// The task reference is kept in a field so that onPause can cancel it.
		asyncUploadPuzzle = new AsyncUploadPuzzle();
		asyncUploadPuzzle.execute(puzzle);
	}

	private AsyncUploadPuzzle asyncUploadPuzzle = null;

	/**
	 * Takes the built Puzzle and yields success. doInBackground runs off the UI thread but reads
	 * the activity's selectImagePath, videoPath, voicePath, puzzleId and poiId directly.
	 * onPostExecute runs on the UI thread and always finishes the activity.
	 */
	private final class AsyncUploadPuzzle extends
			AsyncTask<Puzzle, Integer, Boolean> {

		PuzzleUploader uploader = new PuzzleUploader();

		@Override
		protected Boolean doInBackground(Puzzle... puzzles) {
			// Each picked image must exist and be non-empty, or the whole task returns false. It
			// is scaled by Utility to fit 640 by 640 and copied into slot i under puzzleId. Any
			// exception also ends the task with false.
			for (int i = 0; i < selectImagePath.size(); i++) {
				File localImageFile = null;
				File tmpFile = null;
				try {
					localImageFile = new File(selectImagePath.get(i));
					if (localImageFile.exists()
							&& localImageFile.length() != 0) {
						tmpFile = Utility.scaleFileToFitWidth(localImageFile,
								640, 640);
						new StringBuilder("localImageFile length: ")
								.append(localImageFile.length()).append(" tmpFile length: ")
								.append(tmpFile.length());
						File imageFile = FileHelper.getPuzzleImageFile(
								puzzleId, i);
						FileUtils.copyFile(tmpFile, imageFile);
					} else {
						return false;
					}
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				} finally {
					// The finally block deletes the scaled temporary, whatever happened in the try;
					// the picked original is the user's and stays.
					if (tmpFile != null) {
						FileUtils.deleteQuietly(tmpFile);
					}
				}
			}

			// Unlike images, the video is copied without scaling, under the same existence and
			// non-empty check.
			if (videoPath != null) {
				File localVideoFile = null;
				try {
					localVideoFile = new File(videoPath);
					if (localVideoFile.exists()
							&& localVideoFile.length() != 0) {
						File videoFile = FileHelper.getPuzzleVideoFile(
								puzzleId);
						FileUtils.copyFile(localVideoFile, videoFile);
					} else {
						return false;
					}
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}

			if (voicePath != null) {
				File localVoiceFile = null;
				try {
					localVoiceFile = new File(voicePath);
					if (localVoiceFile.exists()
							&& localVoiceFile.length() != 0) {
						File voiceFile = FileHelper.getPuzzleWaveFile(
								puzzleId);
						FileUtils.copyFile(localVoiceFile, voiceFile);
					} else {
						return false;
					}
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}

			// From here on, metadata comes from the copies stored under puzzleId, not from the
			// selected paths. The video and voice originals are deleted only after a successful
			// upload below.
			Puzzle puzzle = puzzles[0];

			// The passed puzzle is rebuilt with a FileMeta (MD5 and byte length) for each stored
			// file.
			MD5Helper md5Helper = new MD5Helper();

			Puzzle.Builder puzzleBuilder = Puzzle.newBuilder(puzzle);
			// Slots are scanned from 0 and the scan stops at the first missing or empty file, so
			// only a contiguous run counts. For example, with three images, slots 0 to 2 get
			// metadata and slot 3 ends the loop; nine is the upper bound.
			for (int i = 0; i < 9; i++) {
				File imageFile = FileHelper.getPuzzleImageFile(
						puzzle.getPuzzleId(), i);
				if (imageFile.exists() && imageFile.length() > 0) {
					String md5 = md5Helper.md5(imageFile);
					FileMeta.Builder fileMetaBuilder = FileMeta.newBuilder();
					fileMetaBuilder.setMD5(md5);
					fileMetaBuilder.setLength(imageFile.length());
					puzzleBuilder.addImage(fileMetaBuilder);
				} else {
					break;
				}
			}

			// Wave and video metadata are added only when their stored copy exists and is
			// non-empty; otherwise those fields are left as the builder had them.
			File waveFile = FileHelper.getPuzzleWaveFile(
					puzzle.getPuzzleId());
			if (waveFile.exists() && waveFile.length() > 0) {
				String md5 = md5Helper.md5(waveFile);
				FileMeta.Builder fileMetaBuilder = FileMeta.newBuilder();
				fileMetaBuilder.setMD5(md5);
				fileMetaBuilder.setLength(waveFile.length());
				puzzleBuilder.setWave(fileMetaBuilder);
			}

			File videoFile = FileHelper.getPuzzleVideoFile(
					puzzle.getPuzzleId());
			if (videoFile.exists() && videoFile.length() > 0) {
				String md5 = md5Helper.md5(videoFile);
				FileMeta.Builder fileMetaBuilder = FileMeta.newBuilder();
				fileMetaBuilder.setMD5(md5);
				fileMetaBuilder.setLength(videoFile.length());
				puzzleBuilder.setVideo(fileMetaBuilder);
			}

			puzzle = puzzleBuilder.build();
			// poiId is read at upload time, so a hotspot chosen through request code 4 is the one
			// used.
			boolean result = uploader.upload(puzzle, poiId);
			// The video and voice originals are deleted only after a successful upload; picked
			// images are left in place.
			if (result) {
				if (videoPath != null) {
					FileUtils.deleteQuietly(new File(videoPath));
				}
				if (voicePath != null) {
					FileUtils.deleteQuietly(new File(voicePath));
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Both branches hide the hint and the keyboard, return RESULT_OK with kResultFlag true
			// or false, and finish, so the caller tells success from failure by the flag rather
			// than by the result code.
			if (result) {
				WaitHintFragment.hide(PuzzleMakeActivity.this);
				setResult(RESULT_OK, new Intent().putExtra(
						"PuzzleMakeActivity::puzzleId",puzzle.getPuzzleId()));
                SoftInputController.hideSoftKeyboard(PuzzleMakeActivity.this,editText);
                new StringBuilder("cur location poi id=").append(CurrentPoiInfo.getInstance().getPoiId())
                        .append(", this poi id=").append(poiId);
				Intent intent = new Intent();
				intent.putExtra("PuzzleMakeActivity::kResultFlag",true);
				setResult(RESULT_OK,intent);
				finish();
			} else {
				WaitHintFragment.hide(PuzzleMakeActivity.this);
				Toast.makeText(
						CalvaVoApplication.getContext(),
						CalvaVoApplication.getContext().getString(
								R.string.puzzle_done_upload_faild),
						Toast.LENGTH_SHORT).show();
                new StringBuilder("cur location poi id=").append(CurrentPoiInfo.getInstance().getPoiId())
                        .append(", this poi id=").append(poiId);
				uploading = false;
                SoftInputController.hideSoftKeyboard(PuzzleMakeActivity.this,editText);
				Intent intent = new Intent();
				intent.putExtra("PuzzleMakeActivity::kResultFlag",false);
				setResult(RESULT_OK,intent);
				finish();
			}
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed pickers change nothing.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case 1:
			// Request code 1 appends the file path resolved from photoUri.
			String imagePath = Utility.getPathFromContent(photoUri);
			selectImagePath.add(imagePath);
			adapter.notifyDataSetChanged();
			break;
		case 2:
			// Replaces the whole list with the gallery's result; a null array leaves the list as
			// it was.
			String[] galleryImagePaths = data.getStringArrayExtra("PhotoGalleryActivity:resultImagePath");
			if (galleryImagePaths != null) {
				selectImagePath.clear();
				selectImagePath.addAll(Arrays.asList(galleryImagePaths));
				adapter.notifyDataSetChanged();
			}
			break;
		case 3:
			// The photo picker's paths are appended after the existing ones.
			String[] selectedImagePaths = data.getStringArrayExtra("PhotoSelectActivity::resultImage");
			if (selectedImagePaths != null) {
				selectImagePath.addAll(Arrays.asList(selectedImagePaths));
				adapter.notifyDataSetChanged();
			}
			break;
        case 4:
            // Replaces the poi fields (coordinates default to 0) and shows the poi name as the
            // where-can-see label, which clickOnOk then maps to DESTINATION_LOCATION unless the
            // name equals the current-location string.
            poiId=data.getStringExtra("HotspotSelectActivity::kResultPoiId");
            poiName=data.getStringExtra("HotspotSelectActivity::kResultPoiName");
            poiLatitude =data.getDoubleExtra("HotspotSelectActivity::kResultLatitude",0);
            poiLongitude =data.getDoubleExtra("HotspotSelectActivity::kResultLongitude", 0);
            whereCanSeeText.setText(poiName);
            break;
		}

	}

	/**
	 * Shows one cell per picked path plus a trailing add cell. getItem and getItemId are constants
	 * because the cells are bound purely by position against selectImagePath.
	 */
	public final class SelectImageGridAdapter extends BaseAdapter {

		private int selectedPosition = -1;// 选中的位置
		private LayoutInflater inflater;

		public SelectImageGridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return selectImagePath.size() + 1;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;

			// Recycled cells reuse their ViewHolder; the image is made visible on every bind
			// because the add cell at position 9 hides it, and a recycled view would otherwise
			// stay hidden.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.activity_photo_gallery,
						parent, false);
				holder = new ViewHolder();
				holder.image = convertView.findViewById(R.id.image);
				holder.loading = convertView.findViewById(R.id.loading);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.image.setVisibility(View.VISIBLE);

			if (position == selectImagePath.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.puzzle_make_add));
				holder.loading.setVisibility(View.GONE);
				// With nine images picked, the tenth (add) cell still exists but shows no image.
				if (position == 9) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				final String imagePath = selectImagePath.get(position);
				// The FixedImageViewAware makes the loader size its decode to itemGridAImageSize
				// in both directions, whatever size the view has been laid out at.
				Utility.loadImageByPath(
						CalvaVoApplication.getImageLoaderOptions(),
						Uri.fromFile(new File(imagePath)).toString(),
						holder.image, itemGridAImageSize, itemGridAImageSize,
						new DisplayListener(holder.image, holder.loading),
						new FixedImageViewAware(holder.image));
			}

			return convertView;
		}

		public final class ViewHolder {
			public ImageView image;
			public ProgressBar loading;
		}

	}

	@Override
	public void onBackPressed() {
		// Back finishes directly; picked paths are not saved anywhere else.
		finish();
	}

    @Override
    public void onResume() {
        super.onResume();
        isNeedLeave=true;
        CalvaVoApplication.setCurEnvData(99, "");
    }

    /**
     * Toggles playback: if the shared player is already playing, it is reset; otherwise a fresh
     * listener bound to this bar's icon plays the file. A missing file does nothing.
     */
    private void playVoice(final View voice_frame, final ImageView sound,final String path) {
        if (VoicePlayer.getInstance().player.isPlaying()) {
            VoicePlayer.getInstance().reset();
        } else {
            File f = new File(path);
            if (f.exists()) {
                VoicePlayer.VoicePlayListener listener = new PuzzleMakeActivity.PuzzleVoicePlayer();
                ((PuzzleMakeActivity.PuzzleVoicePlayer) listener).sound = sound;
                ((PuzzleMakeActivity.PuzzleVoicePlayer) listener).sound_frame = voice_frame;
                ((PuzzleMakeActivity.PuzzleVoicePlayer) listener).oldLevel = 0;
                ((PuzzleMakeActivity.PuzzleVoicePlayer) listener).dLevel = 0;
                VoicePlayer.getInstance().play(f, listener);
            }
        }
    }

    /**
     * Drives the sound icon's image level: 1 when playback starts, 0 when it ends, and between 1
     * and 3 while data plays.
     */
    private final class PuzzleVoicePlayer implements VoicePlayer.VoicePlayListener {
        public int oldLevel;
        public int dLevel;
        public ImageView sound;
        public View sound_frame;

        @Override
        public void onStart(String filePath) {
            this.oldLevel = 0;
            this.dLevel = 0;
            this.sound.setImageLevel(1);
        }

        @Override
        public void onEnd(String filePath) {
            this.sound.setImageLevel(0);
        }

        @Override
        public void onPlay(String filePath, byte[] datas) {
            // dLevel follows the trend of the amplitude rather than its size: it moves up or down
            // by one on each rise or fall against the previous chunk and is clamped to 1..3. For
            // example, from 3 a rise gives 4, clamped to 3; three falls give 2, 1, then 0, which
            // is raised to 1.
            int level = VoicePlayer.getAmplitudeDB(datas);
            if (level > this.oldLevel) {
                this.dLevel++;
            } else if (level < this.oldLevel) {
                this.dLevel--;
            }
            this.oldLevel = level;
            if (this.dLevel > 3) {
                this.dLevel = 3;
            }
            if (this.dLevel <= 0) {
                this.dLevel = 1;
            }

            this.sound.setImageLevel(this.dLevel);
        }
    }

	/**
	 * Shows the cell's progress bar when a load starts and hides it on failure, or on success
	 * after starting a 500 ms fade-in; a completed load with a null bitmap leaves the bar showing.
	 */
	private final class DisplayListener extends SimpleImageLoadingListener {

		private ImageView avatar = null;
		private View progress = null;

		public DisplayListener(final ImageView avatar, final View progress) {
			this.avatar = avatar;
			this.progress = progress;
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			progress.setVisibility(View.VISIBLE);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			progress.setVisibility(View.GONE);
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				FadeInBitmapDisplayer.animate((ImageView) view, 500);
				progress.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Reports a fixed width and height of itemGridAImageSize, so the loader's target size does not
	 * depend on the view's current layout.
	 */
	private final class FixedImageViewAware extends ImageViewAware {

		public FixedImageViewAware(ImageView imageView) {
			super(imageView);
		}

		@Override
		public int getHeight() {
			return itemGridAImageSize;
		}

		@Override
		public int getWidth() {
			return itemGridAImageSize;
		}

	}

}
