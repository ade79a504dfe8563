/*
 * Lets the user pick photos from device albums, Instagram or Facebook, chosen by tab position, and
 * passes the selection on to print sizing or book editing. onCreate reads the mode flags from the
 * Intent, hosts the album grid fragment and, outside add mode, builds a hidden preview overlay
 * with a blurred backdrop. Picking an album opens GalleryActivity for result, and onActivityResult
 * replaces selectedImages with the list it returns. sourceNo, selectedImages, previewItems and
 * deviceAlbums are shared by the tab listener, the Facebook callbacks and the overlay handlers.
 * previewItems and selectedImages must stay index-aligned while the overlay is open.
 */
package com.cytemex.m.funkyprints.ui.prints;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.cytemex.m.funkyprints.R;
import com.cytemex.app.funkyprints.model.DatedItem;
import com.cytemex.m.funkyprints.ui.common.BlurUtils;
import com.cytemex.app.funkyprints.ui.prints.slots.ImageSlots;
import com.cytemex.app.funkyprints.ui.prints.slots.UriSlots;
import com.cytemex.app.funkyprints.webservice.request.AddressRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.urbanairship.UAirship;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrintsActivity extends BasePrintsActivity
	implements ImageGridFragment.AlbumSelectListener, ImagePickerFragment.Listener {

	/**
	 * Holds the ImagePickerFragment inside the overlay. It is created only when the activity is
	 * not in add mode, so it stays null there.
	 */
	private LinearLayout pickerContainer;



	private CallbackManager callbackManager;

	private TabLayout tabLayout;
	/**
	 * Filled by handleAlbumsResponse, then each album's count is written in place by the per-album
	 * count requests.
	 */
	ArrayList<ImageSlots.ImageSlot> facebookAlbums;
	/**
	 * The list getDeviceAlbums returns. It holds MediaStore buckets after loadDeviceAlbums, or the
	 * Facebook albums once every count has loaded, whichever ran last.
	 */
	protected List<ImageSlots.ImageSlot> deviceAlbums;

	private FrameLayout coordLayout;

	/**
	 * Rebuilt from selectedImages by refreshSelectedAdapter, one entry per selected image at the
	 * same index, so a deletion must remove the same position from both lists.
	 */
	protected List<UriSlots.UriSlot> previewItems;
	protected ArrayList<DatedItem> selectedImages;
	/**
	 * True while the overlay with view id 8888 is visible. Back, home and a returned result all
	 * check it so they close the overlay before doing anything else.
	 */
	private boolean isPreviewShown = false;

	TextView selectedCountView;
	Context context;

	FrameLayout instagramLayout;
	FrameLayout facebookLayout;
	FrameLayout instagramGridLayout;
	ProgressBar progressBar;
	ImageGridFragment imageGridFragment;
	InstagramSelectFragment instagramFragment;
	LinearLayout fragmentContainer;
	FirebaseAnalytics analytics;

	String instagramToken;
	/**
	 * The mode flags, itemPosition, addressRequest and currentCount come from Intent extras in
	 * onCreate and are forwarded unchanged to GalleryActivity or PrintSizeQuantity.
	 */
	boolean isBooks = false;
	public boolean isInAddMode = false;
    public boolean isInEditMode = false;
    public int itemPosition = 0;

	public boolean inAddToExistingOrderMode = false;
	public AddressRequest addressRequest = null;

	public int currentCount = 0;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_prints);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setElevation(0.0F);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(R.layout.app_bar_prints);
		TextView titleView = findViewById(R.id.toolbar_title);
		titleView.setText(R.string.title_activity_prints);
		LinearLayout backButton = findViewById(R.id.ll_back_image);
		backButton.setOnClickListener(this::onBackClicked);

		this.analytics = FirebaseAnalytics.getInstance(this);

		context = this;

		FrameLayout contentLayout = findViewById(R.id.content_layout);
		contentLayout.addView(LayoutInflater.from(this).inflate(R.layout.activity_base_prints, contentLayout, false));

		selectedCountView = findViewById(R.id.photo_selected_view);
		coordLayout = findViewById(R.id.coord_layout);

		// The container is built in code, so it is given the id 1235 before the fragment
		// transaction below targets that id.
		fragmentContainer = new LinearLayout(this);
		fragmentContainer.setId(1235);

		imageGridFragment = new ImageGridFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("GroupId", 1);
		imageGridFragment.setArguments(bundle);

		isBooks = this.getIntent().getBooleanExtra("isBooks", false);
		this.isInAddMode = this.getIntent().getBooleanExtra("isInAddMode", false);
        this.isInEditMode = this.getIntent().getBooleanExtra("isInEditMode", false);
        this.itemPosition = this.getIntent().getIntExtra("itemPosition", 0);

		this.inAddToExistingOrderMode = this.getIntent().getBooleanExtra("InAddToExistingOrderMode", false);
		this.addressRequest = (AddressRequest) this.getIntent().getSerializableExtra("AddressRequest");
		this.currentCount = this.getIntent().getIntExtra("CurrentCount", 0);

		// commit() runs the transaction later, so imageGridFragment may not be attached yet when
		// the rest of onCreate continues.
		getSupportFragmentManager()
			.beginTransaction()
			.add(fragmentContainer.getId(), imageGridFragment)
			.commit();
		coordLayout.addView(fragmentContainer);


		instagramLayout = findViewById(R.id.instagram_layout);
		facebookLayout = findViewById(R.id.facebook_layout);
		instagramGridLayout = findViewById(R.id.instagram_grid_layout);
		instagramFragment = (InstagramSelectFragment) getSupportFragmentManager().findFragmentById(R.id.instagram_fragment);
		progressBar = findViewById(R.id.progressBar1);

			// On API 23 and later the device albums load only once storage permission is granted.
			// Otherwise the request's answer arrives in onRequestPermissionsResult with request
			// code 1, which then loads them.
			if (Build.VERSION.SDK_INT >= 23) {
				if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
					Log.v("ContentValues", "Permission is granted");
					loadDeviceAlbums();

				} else {
					Log.v("ContentValues", "Permission is revoked");
					ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
				}
			} else {
				Log.v("ContentValues", "Permission is granted");
				loadDeviceAlbums();
			}

			// The selection always starts empty here, so the count text stays unset until
			// onActivityResult brings back a list.
			selectedImages = new ArrayList<DatedItem>();

			if(selectedImages != null && selectedImages.size() > 0) {
				selectedCountView.setText(Integer.toString(selectedImages.size()) + " Photos Selected");
			}

		tabLayout = findViewById(R.id.prints_tab_layout);
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// The tab position becomes sourceNo: 0 for device albums, 1 for Instagram, 2 for
				// Facebook. The async Facebook callbacks re-check it so a tab switch halts their
				// work.
				sourceNo = tab.getPosition();

				// Every source view is hidden and the progress bar shown first. Each branch below
				// then makes one view visible again and hides the bar when its data is ready.
				instagramLayout.setVisibility(View.GONE);
				facebookLayout.setVisibility(View.GONE);
				instagramGridLayout.setVisibility(View.GONE);
				fragmentContainer.setVisibility(View.GONE);

				progressBar.setVisibility(View.VISIBLE);
				if(tab.getPosition() == 0) {
					// Without storage permission it is asked for again, as at start; a grant loads
					// the albums in onRequestPermissionsResult.
					if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
						loadDeviceAlbums();
					else
						ActivityCompat.requestPermissions(PrintsActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
				} else if (tab.getPosition() == 1) {
					// The Instagram tab only toggles views, and refreshSourceVisibility picks the
					// grid or the login layout from instagramSelected.
					refreshSourceVisibility();
				} else if (tab.getPosition() == 2) {
					// A null current profile means no Facebook login, so the login layout is shown
					// instead of starting any Graph request.
					if (Profile.getCurrentProfile() != null) {
						analytics.logEvent("facebook_native", null);
						facebookAlbums = new ArrayList<>();
						GraphRequest request
							= new GraphRequest(AccessToken.getCurrentAccessToken(),
							"/" + Profile.getCurrentProfile().getId() + "/albums",
							null,
							HttpMethod.GET,
							response -> handleAlbumsResponse(response)
						);

						// The batch wraps the single albums request, so its callback fires only
						// after handleAlbumsResponse has filled facebookAlbums.
						GraphRequestBatch req = new GraphRequestBatch(request);
						// Loop through the existing albums and ask the count of pictures in each
						req.addCallback(new GraphRequestBatch.Callback() {
							// Shared by every count response of this batch. One failed response
							// keeps it false, and then the albums are never shown by this
							// callback.
							boolean successful;
							@Override
							public void onBatchCompleted(GraphRequestBatch batch) {
								successful = true;
								// One count request is fired per album. The loop stops early if
								// the user leaves the Facebook tab meanwhile.
								for (int i = 0; i < facebookAlbums.size() && sourceNo == 2; i++) {
									// The lambda needs an effectively final copy of i so each
									// response knows which album it belongs to.
									int tempIndex = i;
									GraphRequest countRequest =
										new GraphRequest(AccessToken.getCurrentAccessToken(), "/" + facebookAlbums.get(i).slotId, null, HttpMethod.GET, response -> onCountLoaded(tempIndex, response));
									Bundle param = new Bundle();
									param.putString("fields", "count");
									countRequest.setParameters(param);
									countRequest.executeAsync();
								}
							}

							private void onCountLoaded(int index, GraphResponse response){
								if (sourceNo == 2) {
									JSONObject responseJson = response.getJSONObject();
									try {
										// The stored count is one less than the Graph "count"
										// field, so a returned 12 becomes 11. A response with no
										// JSON body or no count field marks the batch
										// unsuccessful.
										facebookAlbums.get(index).count = responseJson.getInt("count") - 1;
									} catch (JSONException | IndexOutOfBoundsException ex) {
										successful = false;
										ex.printStackTrace();
									}
									// Show the albums once the last count has arrived
									if (successful && (index + 1) == facebookAlbums.size() && sourceNo == 2) {
										// getDeviceAlbums now returns the Facebook list, so the
										// shared grid fragment shows Facebook albums through the
										// same path as device albums.
										deviceAlbums = facebookAlbums;
										imageGridFragment.refreshAlbums();
										fragmentContainer.setVisibility(View.VISIBLE);
										progressBar.setVisibility(View.GONE);
									}
								}
							}

						});
						GraphRequest.executeBatchAsync(req);
					} else {
						facebookLayout.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.GONE);
						fragmentContainer.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});

		// Login results reach the callback below only because onActivityResult forwards every
		// result to this manager.
		callbackManager = new CallbackManagerImpl();

		LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
			}

			// On cancel, the same album loading as the Facebook tab runs after a short delay, and
			// it shows the login layout again if there is still no profile.
			@Override
			public void onCancel() {
				facebookLayout.setVisibility(View.GONE);
				fragmentContainer.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
				Runnable r = () -> {
					if (Profile.getCurrentProfile() != null) {
						analytics.logEvent("facebook_native", null);
						facebookAlbums = new ArrayList<>();
						GraphRequest request
							= new GraphRequest(AccessToken.getCurrentAccessToken(),
							"/" + Profile.getCurrentProfile().getId() + "/albums",
							null,
							HttpMethod.GET,
							response -> handleAlbumsResponse(response)
						);

						GraphRequestBatch req = new GraphRequestBatch(request);
						// Loop through the existing facebookAlbums and ask the count of pictures in each
						req.addCallback(new GraphRequestBatch.Callback() {
							boolean successful;
							@Override
							public void onBatchCompleted(GraphRequestBatch batch) {
								successful = true;
								for (int i = 0; i < facebookAlbums.size() && sourceNo == 2; i++) {
									int tempIndex = i;
									GraphRequest countRequest =
										new GraphRequest(AccessToken.getCurrentAccessToken(), "/" + facebookAlbums.get(i).slotId, null, HttpMethod.GET, response -> onCountLoaded(tempIndex, response));
									Bundle param = new Bundle();
									param.putString("fields", "count");
									countRequest.setParameters(param);
									countRequest.executeAsync();
								}
							}

							private void onCountLoaded(int index, GraphResponse response){
								if (sourceNo == 2) {
									JSONObject responseJson = response.getJSONObject();
									try {
										facebookAlbums.get(index).count = responseJson.getInt("count") - 1;
									} catch (JSONException | IndexOutOfBoundsException ex) {
										successful = false;
										ex.printStackTrace();
									}
									// Show the albums once the last count has arrived
									if (successful && (index + 1) == facebookAlbums.size() && sourceNo == 2) {
										deviceAlbums = facebookAlbums;
										imageGridFragment.refreshAlbums();
										fragmentContainer.setVisibility(View.VISIBLE);
										progressBar.setVisibility(View.GONE);
									}
								}
							}

						});
						GraphRequest.executeBatchAsync(req);
					} else {
						facebookLayout.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.GONE);
						fragmentContainer.setVisibility(View.GONE);
					}
				};
				// The Handler is created on the main thread, so the loader runs there after 1000
				// ms.
				new Handler().postDelayed(r, 1000);
			}
		});

		//Add the bottom bar layout (but hidden)
		if(!this.isInAddMode) {
			// The overlay is built only outside add mode. Code that calls findViewById(8888) or
			// findViewById(9999) relies on it existing.
			CoordinatorLayout coordinatorLayout = findViewById(R.id.coordinator);
			pickerContainer = new LinearLayout(this);
			FrameLayout dimLayer = new FrameLayout(this);
			FrameLayout overlay = new FrameLayout(this);
			FrameLayout blurLayer = new FrameLayout(this);
			overlay.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			overlay.setId(8888);
			blurLayer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			blurLayer.setId(9999);

			pickerContainer.setId(1250);
			ImagePickerFragment pickerFragment = new ImagePickerFragment();
			getSupportFragmentManager()
				.beginTransaction()
				.add(pickerContainer.getId(), pickerFragment)
				.commit();

			// Children stack in add order: the blurred snapshot at the bottom, then black at 0.9
			// alpha, then the picker on top.
			overlay.addView(blurLayer);
			overlay.addView(dimLayer);
			dimLayer.setBackgroundColor(getResources().getColor(R.color.black));
			dimLayer.setAlpha(0.9f);
			dimLayer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

			dimLayer.setClickable(true);
			// The dim layer is clickable. Its touch listener returns false, so touches still go on
			// to the view's normal click handling.
			dimLayer.setOnTouchListener(PrintsActivity::consumeTouch);

			overlay.addView(pickerContainer);
			// addView gave pickerContainer FrameLayout params, which is why this cast holds, and
			// both sizes are then widened to fill the overlay.
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) pickerContainer.getLayoutParams();
			params.width = LinearLayout.LayoutParams.MATCH_PARENT;
			params.height = LinearLayout.LayoutParams.MATCH_PARENT;
			pickerContainer.setLayoutParams(params);


			coordinatorLayout.addView(overlay);
			// The overlay starts hidden, and onClickBottomBar shows it.
			overlay.setVisibility(View.GONE);

			isPreviewShown = false;
		}


		//Tracking
		if(!(this.isInAddMode || this.isInEditMode)) {
			// Push tags are added only on a fresh browse, not in add or edit mode. An exception
			// while tagging a photo browse is ignored.
			if(isBooks) {
				UAirship.shared().getPushManager().editTags().addTag("BrowsedBook").apply();
			} else {
				try {
					UAirship.shared().getPushManager().editTags().addTag("BrowsedPhoto").apply();
				} catch (Exception ex) {
				}
			}
		}
	}

	private void onBackClicked(View backView) {
		this.onBackPressed();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Shows the preview overlay, sets a blurred snapshot of the content layout as its backdrop,
	 * rebuilds previewItems into the overlay's recycler and puts the selection count in the
	 * toolbar title.
	 */
	@Override
	@SuppressLint("ClickableViewAccessibility")
	public void onClickBottomBar(View v) {
		//Open the preview overlay
		findViewById(8888).setVisibility(View.VISIBLE);

		//Blur the background
		// The content layout must already be laid out, because Bitmap.createBitmap throws when the
		// width or height is zero.
		Bitmap blurredBitmap = BlurUtils.blur(this, captureView(findViewById(R.id.content_layout)));
		// The blurred snapshot becomes the background of the view with id 9999, which sits under
		// the dim layer.
		BitmapDrawable drawable = new BitmapDrawable(getResources(), blurredBitmap);
		findViewById(9999).setBackground(drawable);

		//Refresh the recycler
		refreshSelectedAdapter();

		isPreviewShown = true;
		TextView title = findViewById(R.id.toolbar_title);
		// refreshSelectedAdapter has just rebuilt previewItems, so the title count reads the
		// fresh list.
		title.setText(previewItems.size() + " photos selected");
	}

	/**
	 * Removes the tapped photo from the preview and from the selection. When none remain, it
	 * closes the overlay and slides the bottom bar away.
	 */
	public void onClickDeletePhoto(View v) {
		FrameLayout parentView = findViewById(8888);
		RecyclerView recycler = parentView.findViewById(R.id.select_recycler_view);
		// The clicked row's adapter position indexes both lists. previewItems and selectedImages
		// must therefore stay the same length and in the same order.
		int position = recycler.getChildAdapterPosition(recycler.findContainingItemView(v));
		SelectPhotoAdapter selectAdapter = (SelectPhotoAdapter) recycler.getAdapter();

		// The same position is removed from both lists to keep them index-aligned. The adapter
		// gets the list again and a full refresh, because positions after the removed one shift
		// down by one.
		previewItems.remove(position);
		selectedImages.remove(position);
		selectAdapter.items = previewItems;
		selectAdapter.notifyDataSetChanged();

		setTitle(previewItems.size() + " photos selected");
		selectedCountView.setText(Integer.toString(selectedImages.size()) + " Photos Selected");

		TextView title = findViewById(R.id.toolbar_title);
		title.setText(Integer.toString(selectedImages.size()) + " photos selected");

		// The last photo is gone, so the overlay closes and the layout returns to its no-selection
		// state.
		if(selectedImages.size() == 0) {
			findViewById(8888).setVisibility(View.GONE);
			isPreviewShown = false;
			TextView activityTitle = findViewById(R.id.toolbar_title);
			activityTitle.setText("Select your Photos");

			LinearLayout bottomBar = findViewById(R.id.relgallay);
			LinearLayout selectClearBar = findViewById(R.id.select_clear_instagram_layout);
			final GridView grid = findViewById(R.id.gridview2);
			final int noPadding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
			// The grid's bottom padding is animated from its current value to 0 px over 200 ms,
			// and on each frame the recycler is set back to full height.
			ValueAnimator valueAnimator = ValueAnimator.ofInt(grid.getPaddingBottom(), noPadding);
			valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animator) {
					//Change paddings accordingly
					grid.setPadding(0, 0, 0, (int) animator.getAnimatedValue());
					//Resize the recycler
					expandRecyclerView();
				}
			});
			valueAnimator.setDuration(200);

			// The bottom bar slides down by 56 dp, which is 168 px at density 3, and the select
			// and clear bar returns to its resting place.
			float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56f, getResources().getDisplayMetrics());
			bottomBar.animate().translationY(size).setDuration(200);
			selectClearBar.animate().translationY(0).setDuration(200);

			valueAnimator.start();
			grid.invalidateViews();

			this.refreshSourceVisibility();
		}
	}

	/**
	 * Opens GalleryActivity with request code 1, passing the current selection and modes. The
	 * photos chosen there come back through onActivityResult.
	 */
	@Override
	public final void onAlbumSelected(ImageSlots.ImageSlot album) {
		// Launch albums activity when an Album is selected
		Intent imagesActivity = new Intent(this, GalleryActivity.class);
		imagesActivity.putExtra("isBooks", isBooks);
		imagesActivity.putExtra("isInAddMode", this.isInAddMode);
        imagesActivity.putExtra("isInEditMode", this.isInEditMode);
        imagesActivity.putExtra("itemPosition", this.itemPosition);
		imagesActivity.putExtra("DeviceFolderName", album.label);
		imagesActivity.putExtra("SourceNo", sourceNo);
		// Only Facebook albums need their Graph id. For device albums the gallery gets the folder
		// name through DeviceFolderName.
		if(sourceNo == 2) {
			imagesActivity.putExtra("AlbumId", album.slotId);
		}
		imagesActivity.putExtra("SelectedImages", selectedImages);
		imagesActivity.putExtra("InAddToExistingOrderMode", this.inAddToExistingOrderMode);
		imagesActivity.putExtra("AddressRequest", this.addressRequest);
		imagesActivity.putExtra("CurrentCount", this.currentCount);

		startActivityForResult(imagesActivity, 1);
		overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_right);
	}

	/**
	 * Only the first result is checked, since the only permission request here asks for one
	 * permission with code 1. A denial leaves the progress bar showing.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if(grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
			Log.v("ContentValues","Permission: "+permissions[0]+"was "+grantResults[0]);
			//resume tasks needing this permission
			loadDeviceAlbums();
		}
	}

	/**
	 * Returns the album recycler to full height. The delete animation calls it on every frame.
	 */
	public final void expandRecyclerView(){
		RecyclerView recycler = findViewById(R.id.recycler_view);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recycler.getLayoutParams();
		params.height = LinearLayout.LayoutParams.MATCH_PARENT;
		recycler.setLayoutParams(params);
	}

	/**
	 * The recycler's height measured the first time it is non-zero. It is then kept as the full
	 * height that resizeRecyclerView subtracts from.
	 */
	int recyclerFullHeight = 0;

	/**
	 * Makes the recycler one 56 dp bar shorter than its cached full height, so the raised bottom
	 * bar does not cover it. For example, with 1000 px full height at density 3 it becomes 1000 −
	 * 168 = 832 px. It does nothing in add mode.
	 */
	public final void resizeRecyclerView(){
		if(this.isInAddMode) return;

		RecyclerView recycler = findViewById(R.id.recycler_view);
		if(recyclerFullHeight==0) {
			recyclerFullHeight = recycler.getHeight();
		}
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recycler.getLayoutParams();
		float rowHeight= TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56f, getResources().getDisplayMetrics());
		params.height = (int) (recyclerFullHeight - rowHeight);
		recycler.setLayoutParams(params);
	}

	/**
	 * Handles results from GalleryActivity (request code 1) and EditBooksActivity (request code
	 * 2). Both return the updated selection under SelectedImages.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every result first goes to the Facebook callback manager, which handles the login result
		// behind the LoginManager callback above.
		this.callbackManager.onActivityResult(requestCode, resultCode, data);

		if((requestCode == 1 || requestCode==2) && resultCode == RESULT_OK) {

			// The returned list replaces the current selection outright. Any preview state built
			// from the old list is closed just below.
			selectedImages = (ArrayList<DatedItem>) data.getExtras().getSerializable("SelectedImages");
			if(isPreviewShown) {
				findViewById(8888).setVisibility(View.GONE);
				isPreviewShown = false;
				setTitle("Select your Photos");
				final GridView grid = findViewById(R.id.gridview2);
				grid.invalidateViews();
				//Restore the views of the current source
				this.refreshSourceVisibility();
			}
			if(selectedImages != null) {
				selectedCountView.setText(Integer.toString(selectedImages.size()) + " Photos Selected");

				LinearLayout bottomBar = findViewById(R.id.relgallay);
				RecyclerView recycler = findViewById(R.id.recycler_view);

				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recycler.getLayoutParams();
				params.height = LinearLayout.LayoutParams.MATCH_PARENT;
				recycler.setLayoutParams(params);

				if (recyclerFullHeight == 0) {
					recyclerFullHeight = recycler.getHeight();
				}

				// A non-empty selection raises the bottom bar by 56 dp at once and shrinks the
				// recycler to match. An empty one puts the bar back at rest.
				if (selectedImages.size() > 0) {
					float offset = -TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56f, getResources().getDisplayMetrics());
					bottomBar.animate().translationY(offset).setDuration(0);
					this.resizeRecyclerView();
				} else {
					bottomBar.animate().translationY(0).setDuration(0);
				}
			}
			// In add mode the selection goes straight back to the caller with itemPosition, and
			// this activity finishes.
			if(this.isInAddMode) {
				Intent addedImages = new Intent();
				addedImages.putExtra("ToAddImages", selectedImages);
				addedImages.putExtra("itemPosition", this.itemPosition);
				setResult(RESULT_OK, addedImages);
				this.finish();
			}
			// Coming back from the book editor switches this activity into book mode for the next
			// Done.
			if(requestCode==2){
				this.isBooks = true;
			}
		}
	}

	public final ArrayList<DatedItem> getSelectedPhotos() {
		return selectedImages;
	}

	/**
	 * Groups MediaStore images into one album per bucket id, using the bucket's first image as its
	 * cover. It then refreshes the grid and hides the progress bar.
	 */
	private void loadDeviceAlbums() {
		Uri uri;
		Cursor cursor;
		int photoId;
		int columnIndex;

		deviceAlbums = new ArrayList<>();

		uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

		// Create the array to hold the columns we want
		String[] projection = new String[]{
			MediaStore.Images.Media._ID,
			MediaStore.Images.ImageColumns.BUCKET_ID,
			MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME

		};
		// Create the cursor pointing to the SDCard
		cursor = this.getContentResolver().query(uri,
			projection, // Which columns to return
			null,       // Return all rows
			null,
			null);
		// bucketIds and deviceAlbums are appended together. A bucket id's index in one is
		// therefore its album's index in the other, and the count step relies on this.
		ArrayList<String> bucketIds = new ArrayList<>();


		deviceAlbums.clear();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ImageSlots.ImageSlot album = new ImageSlots.ImageSlot();
				columnIndex = cursor.getColumnIndex(
					MediaStore.Images.ImageColumns.BUCKET_ID);

				album.slotId = cursor.getString(columnIndex);

				// The first row of a bucket creates its album. Buckets whose display name equals
				// the user_images_in_media_folder_under string are never recorded, so each of
				// their rows is checked and dropped here.
				if(!bucketIds.contains(album.slotId)) {
					// Get the folder name
					columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
					album.label = cursor.getString(columnIndex);
					if(!this.getString(R.string.user_images_in_media_folder_under).equals(album.label)) {
						Log.e("ALBUM NAME", String.valueOf(album.label));
						// The cover is the content URI built from this first row's image id.
						photoId = cursor.getInt(cursor
							.getColumnIndex(MediaStore.Images.Media._ID));
						//Get the Uri
						album.uri = Uri.withAppendedPath(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Integer.toString(photoId));

						deviceAlbums.add(album);
						bucketIds.add(album.slotId);
					}
				} else {
					// Each later row of a known bucket adds one to its album's count, and the
					// first row adds none. A bucket with 5 images therefore gets 4 added to its
					// starting count.
					deviceAlbums.get(bucketIds.indexOf(album.slotId)).count++;
				}
			}

			cursor.close();
		}

		// The grid is refreshed even when the cursor was null, which then shows an empty album
		// list.
		imageGridFragment.refreshAlbums();
		fragmentContainer.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * The current tab position, 0 by default, so the device tab's state applies until a tab is
	 * selected.
	 */
	int sourceNo = 0;
	boolean instagramSelected = false;

	/**
	 * Only the Instagram source changes anything. With instagramSelected set it shows the
	 * Instagram grid and reloads its images, and otherwise it shows the Instagram login layout.
	 */
	public final void refreshSourceVisibility() {
		if(sourceNo == 1 && instagramSelected) {
			this.analytics.logEvent("instagram_native", null);
			instagramLayout.setVisibility(View.GONE);
			facebookLayout.setVisibility(View.GONE);
			instagramLayout.setVisibility(View.GONE);
			instagramFragment.refreshImages();
			instagramGridLayout.setVisibility(View.VISIBLE);
			fragmentContainer.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			this.hideKeyboard(this);
		} else if(sourceNo == 1) {
			progressBar.setVisibility(View.GONE);
			instagramLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Adds one album per entry of the response's data array, using its id and name. A JSON error
	 * stops the loop, keeping the albums added before it, and the error is only printed.
	 */
	private void handleAlbumsResponse(GraphResponse response) {
		JSONObject responseJson = response.getJSONObject();
		JSONArray albumsJson;
		try {
			albumsJson = responseJson.getJSONArray("data");
			for (int i = 0; i < albumsJson.length(); i++) {
				String albumId = albumsJson.getJSONObject(i).getString("id");
				String albumName = albumsJson.getJSONObject(i).getString("name");
				ImageSlots.ImageSlot albumItem = new ImageSlots.ImageSlot();
				albumItem.slotId = albumId;
				albumItem.label = albumName;
				// The cover URI is the Graph album picture endpoint with the current access token
				// appended as a query parameter.
				albumItem.uri = Uri.parse("https://graph.facebook.com/" + albumId + "/picture?type=album&access_token=" + AccessToken.getCurrentAccessToken().getToken());
				facebookAlbums.add(albumItem);
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Rebuilds previewItems from selectedImages and hands the new list to the overlay's adapter.
	 * Each item's id is its index as a string, so the first image gets "0".
	 */
	private void refreshSelectedAdapter() {
		previewItems = new ArrayList<>();

		previewItems.clear();

		for (int i = 0; i < selectedImages.size(); i++) {
			previewItems.add(new UriSlots.UriSlot(Integer.toString(i), Uri.parse(selectedImages.get(i).toString())));
		}

		RecyclerView selectRecycler = findViewById(8888).findViewById(R.id.select_recycler_view);
		SelectPhotoAdapter selectAdapter = (SelectPhotoAdapter) selectRecycler.getAdapter();
		selectAdapter.items = previewItems;
		selectAdapter.notifyDataSetChanged();
	}

	/**
	 * Checks that the selection is large enough for the product. Books need 20 photos outside add
	 * mode and 2 in add mode, and prints need at least one. Then it moves on to book ordering or
	 * PrintSizeQuantity.
	 */
	public void onClickDone(View v) {
		if (isBooks) {
			if (!isInAddMode) {
				if (selectedImages.size() < 20) {

					new AlertDialog.Builder(this, R.style.DialogTheme)
						.setTitle(R.string.Warning)
						.setMessage("You need to select a minimum of 20 photos for a Photobook!")
						.setNegativeButton("Ok", null)
						.show();

				} else {

					new AlertDialog.Builder(this, R.style.DialogTheme)
						.setTitle(R.string.prints_dialog_books_order_title)
						.setMessage(R.string.prints_dialog_books_order_message)
						.setNegativeButton(R.string.prints_dialog_books_order_date, (dialog, which) -> onBooksDateChosen(dialog, which))
						.setPositiveButton(R.string.prints_dialog_books_order_selection, (dialog, which) -> onStandardBooksChosen(dialog, which))
						.show();
				}
			} else {
				// In add mode with two or more photos nothing happens here. onActivityResult is
				// what returns the selection to the caller in that mode.
				if (selectedImages.size() < 2) {
					new AlertDialog.Builder(this, R.style.DialogTheme)
						.setTitle(R.string.Warning)
						.setMessage("You need to select 2 photos")
						.setNegativeButton("Ok", null)
						.show();
				}
			}
		} else {
			if (selectedImages.size() <= 0) {
				new AlertDialog.Builder(this, R.style.DialogTheme)
					.setTitle(R.string.Warning)
					.setMessage("You need to select at least one photo")
					.setNegativeButton("Ok", null)
					.show();
			} else {
				// The selection, the existing-order flag and the address go to PrintSizeQuantity
				// in one Bundle under the data, InAddToExistingOrderMode and AddressRequest keys.
				Intent printIntent = new Intent(this, PrintSizeQuantity.class);
				Bundle b = new Bundle();
				b.putSerializable("data", selectedImages);
				b.putBoolean("InAddToExistingOrderMode", this.inAddToExistingOrderMode);
				b.putSerializable("AddressRequest", this.addressRequest);
				printIntent.putExtras(b);
				startActivity(printIntent);
				overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_right);
			}
		}
	}

	/**
	 * Sorts the selection by DatedItem's natural ordering in place before opening the editor with
	 * request code 2. The other button keeps the selection order.
	 */
	private void onBooksDateChosen(DialogInterface d, int i) {
		Collections.sort(selectedImages);
		Intent bookIntent = new Intent(this, EditBooksActivity.class);
		bookIntent.putExtra("items", selectedImages);
		startActivityForResult(bookIntent, 2);
	}

	private void onStandardBooksChosen(DialogInterface d, int i) {
		Intent bookIntent = new Intent(this, EditBooksActivity.class);
		bookIntent.putExtra("items", selectedImages);
		startActivityForResult(bookIntent, 2);
	}

	public final List<ImageSlots.ImageSlot> getDeviceAlbums() {
		return deviceAlbums;
	}
	public final List<UriSlots.UriSlot> getSelectedPhotoItems() {
		return previewItems;
	}

	/**
	 * Closes the preview overlay if it is open. Otherwise it asks for confirmation before leaving
	 * with a non-empty selection. The exit transition runs on every path, even when only the
	 * dialog opens.
	 */
	@Override
	public void onBackPressed() {
		if(isPreviewShown) {
			findViewById(8888).setVisibility(View.GONE);
			isPreviewShown = false;
			TextView title = findViewById(R.id.toolbar_title);
			title.setText(R.string.title_activity_prints);
			refreshSourceVisibility();
		} else {
			if (selectedImages != null) {
				if (selectedImages.size() > 0) {
					new AlertDialog.Builder(this, R.style.DialogTheme)
						.setTitle(R.string.Warning)
						.setMessage("You have photos selected. Leaving now would mean starting over again.")
						.setPositiveButton("Continue", (dialog, which) -> onExitConfirmed(dialog, which))
						.setNegativeButton("Cancel", null)
						.show();
				} else {
					// exit without the alert dialog
					super.onBackPressed();
				}
			} else {
				super.onBackPressed();
			}
		}
		overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_left);
	}

	/**
	 * Confirmation calls finish directly instead of onBackPressed, which would open the same
	 * dialog again.
	 */
	private void onExitConfirmed(DialogInterface dialog, int which) {
		this.finish();
		this.overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_left);
	}

	/**
	 * The toolbar's home item takes the same steps as back. The only difference is that confirming
	 * there calls the superclass back handling through onLeaveConfirmed.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				if(isPreviewShown) {
					findViewById(8888).setVisibility(View.GONE);
					isPreviewShown = false;
					setTitle("Select your Photos");
					refreshSourceVisibility();
				} else {
					if (selectedImages != null) {
						if (selectedImages.size() > 0) {
							new AlertDialog.Builder(this, R.style.DialogTheme)
								.setTitle(R.string.Warning)
								.setMessage("You have photos selected. Leaving now would mean starting over again.")
								.setPositiveButton("Continue", (dialog, which) -> onLeaveConfirmed(dialog, which))
								.setNegativeButton("Cancel", null)
								.show();
						} else {
							// exit without the alert dialog
							super.onBackPressed();
						}
					} else {
						super.onBackPressed();
					}
				}

				overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_left);
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * super.onBackPressed skips this class's override, so confirming does not show the dialog a
	 * second time.
	 */
	private void onLeaveConfirmed(DialogInterface dialog, int which) {
		super.onBackPressed();
		overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_left);
	}

	/**
	 * Draws the view into a new ARGB_8888 bitmap of its current size. A zero width or height makes
	 * Bitmap.createBitmap throw, so the view must be laid out first.
	 */
	public static Bitmap captureView(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
			view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Lays the view out again at the bounds it already has, then draws it onto the canvas.
		view.layout(view.getLeft(), view.getTop(),
			view.getRight(), view.getBottom());
		view.draw(canvas);
		return bitmap;
	}

	/**
	 * Asks for Facebook login with profile and photo read permissions. Success or cancel is
	 * delivered through onActivityResult to callbackManager.
	 */
	public void onClickFacebookPhotos(View v) {
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "user_photos"));
	}

	public void preventClicks(View v){

	}

	/**
	 * Returns false so the touch is not consumed here, and the dim layer's own clickable handling
	 * still receives it.
	 */
	private static boolean consumeTouch(View v, MotionEvent event) {
		return false;
	}

	/**
	 * Hides the soft keyboard. With no focused view it uses a new, unattached View, so there is
	 * still a view to take a window token from.
	 */
	private static void hideKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		View view = activity.getCurrentFocus();
		if (view == null) {
			view = new View(activity);
		}
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

}
