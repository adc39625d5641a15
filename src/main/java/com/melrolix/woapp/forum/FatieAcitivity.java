/*
 * Runs the screen for writing a forum post: trimmed text typed with an emoticon keyboard, plus
 * images kept in the static list Bimp.drr. The grid adapter draws one tile per Bimp.drr entry and,
 * while fewer than nine, an extra add tile whose dialog opens an album picker, the camera or a
 * product page. onActivityResult adds camera shots and chosen products to Bimp.drr and refreshes
 * the grid. Publishing posts only the text and an image count; when the server answers "0000" it
 * returns a topic id, which is handed with the picture list to UploadImageService. Bimp.drr is
 * cleared in onCreate and when the user confirms leaving a non-empty draft.
 */
package com.melrolix.woapp.forum;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melrolix.woapp.forum.entity.FatieGuanggaoEntity;
import com.melrolix.woapp.forum.entity.JigonggeTupian;
import com.melrolix.woapp.forum.entity.TopicEntity;
import com.melrolix.woapp.forum.entity.UpLoadPhotoEntity;
import com.melrolix.woapp.forum.service.UploadImageService;
import com.melrolix.woapp.forum.utils.Bimp;
import com.melrolix.woapp.forum.utils.BitmapCache;
import com.melrolix.woapp.forum.utils.InputMethodUtils;
import com.melrolix.woapp.forum.utils.TimeUtils;
import com.melrolix.woapp.forum.view.EmoteInputView;
import com.melrolix.woapp.forum.view.EmoticonsEditText;
import com.melrolix.woapp.ui.BaseActivity;
import com.melrolix.woapp.ui.R;
import com.melrolix.woapp.ui.view.CustomDialogManager;
import com.melrolix.woapp.ui.view.LoadingDialog;
import com.melrolix.woapp.ui.view.MeasureGridView;
import com.melrolix.woapp.utils.App;
import com.melrolix.woapp.utils.IntentMannger;
import com.melrolix.woapp.utils.MyDebugUtils;
import com.melrolix.woapp.utils.NetWorkTool;
import com.melrolix.woapp.utils.UIUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONObject;

public class FatieAcitivity extends BaseActivity{
	/**
	 * Holds this activity itself, so anonymous listeners and the inner adapter can use it without
	 * writing FatieAcitivity.this.
	 */
	private FatieAcitivity context;
	private List<UpLoadPhotoEntity> uploadImageDataList;
	private MeasureGridView gridView;
	private GridAdapter adapter;
	
	private final String TAG=FatieAcitivity.class.getName();
	private final int JIANPANXIANSHI=1023;
	private final int JIANPANYINCANG=1024;
	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them, so each must
	 * stay distinct.
	 */
	public static final int TAKE_PICTURE = 1221;
	public static final int SELECTPHOTO = 1222;
	public static final int PHOTOACTIVITY = 1223;
	/**
	 * Used when the image browser or the product page returns.
	 */
	private final int FROMIMAGEBROWSER=1025;
	private final int FROMGUANGGAOLINGQU=1026;
	
	private View topView;
	private RelativeLayout titleLayout;
	private TextView fabu;
	private TextView quxiao;
	
	private LinearLayout inputlayout;
	private RelativeLayout bottomLayout;
	private EmoteInputView inputView;
	private EmoticonsEditText editText;
	private ImageView bitaoqingBtn;
	
	private File PHOTO_DIR;
	private File mCurrentPhotoFile;

	/**
	 * Snapshot of Bimp.drr made on each publish tap; its size is sent as imgNum and the same list
	 * goes to the upload service.
	 */
	private ArrayList<JigonggeTupian> pictureList;//发帖内容
	
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private String path = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_fragment_fatie);
		context=this;
		// Bimp.drr is a static list that outlives this activity, so it is cleared here to keep
		// images from an earlier draft out of the new post.
		Bimp.drr.clear();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		pictureList = new ArrayList<JigonggeTupian>();
		options = new DisplayImageOptions.Builder().showImageOnLoading(0) 
				.cacheOnDisk(true)
				.cacheInMemory(true)
				.considerExifParams(true)
				.showImageOnLoading(R.drawable.icon_default_square)
				.showImageOnFail(R.drawable.icon_default_square)
				.build();
		// finalBitmap loads remote tile images, and squareBitmap is their placeholder and failure
		// image.
		finalBitmap = App.getFinalBitmap();
		squareBitmap =BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_default_square);
		
		gridView=(MeasureGridView) findViewById(R.id.forum_fatie_gridview);
		adapter=new GridAdapter(context);
		gridView.setAdapter(adapter);
		topView=findViewById(R.id.forum_topview);
		titleLayout=(RelativeLayout) findViewById(R.id.titlebar);
		fabu=(TextView) findViewById(R.id.forum_fatie_fabu);
		quxiao=(TextView) findViewById(R.id.forum_fatie_quxiao);
		
		topView.setBackgroundColor(context.getResources().getColor(R.color.hotred));
		titleLayout.setBackgroundColor(context.getResources().getColor(R.color.hotred));
		
		inputlayout=(LinearLayout) findViewById(R.id.forum_fatie_bottom_inputlayout);
		bottomLayout=(RelativeLayout) findViewById(R.id.forum_fatie_biaoqingbtn);
		inputView=(EmoteInputView) findViewById(R.id.forum_fatie_botton_inputview);
		editText=(EmoticonsEditText) findViewById(R.id.forum_fatie_botton_edittext);
		bitaoqingBtn=(ImageView) findViewById(R.id.forum_fatie_biaoqingbtntrue);
		// Links the emoticon panel to this field, so chosen emoticons are inserted into the post
		// text.
		inputView.setEditText(editText);
		
		uploadImageDataList=new ArrayList<UpLoadPhotoEntity>(); 
		initWinLayout();
		initClickListener();
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // A repeat count of zero means a held back key acts once; back then takes the same confirm
	    // path as the cancel button.
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

	    	finishThisActivity();
	    	return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
	private void initClickListener(){
		
		fabu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//发布内容到服务器
				if (TextUtils.isEmpty(editText.getText().toString().trim())) {
					UIUtils.showToast(context, "请输入您的发帖内容");
				} else {
					if (!NetWorkTool.netIsAvailable()) {
						UIUtils.showToast(context, "发帖失败，请检查您的网络");
					} else {
						// The dialog cannot be cancelled, so it stays up until the request
						// handler's onFinish dismisses it.
						dialog = new LoadingDialog(context, R.style.LoginDialog);
						dialog.setCancelable(false);
						dialog.setToast("正在提交，请稍后！");
						dialog.show();

						String content = editText.getText().toString().trim();

						TopicEntity entity = new TopicEntity();
						// uploadFatieContent sends its own System.currentTimeMillis() as
						// topicTime, not this value.
						entity.setTopicTime(TimeUtils.nowTime());
						entity.setTopicStatus("1");
						entity.setContent(content);
						
						// pictureList is rebuilt from Bimp.drr on every tap, so a second tap after
						// a failed submit does not add the same images twice.
						pictureList.clear();
						if (pictureList.size() < Bimp.drr.size()) {//如果有图片
							// 把图片添加到发帖内容中
							for (int i = 0; i < Bimp.drr.size(); i++) {
								JigonggeTupian tupian = Bimp.drr.get(i);
								// Stores the zero-based index as a string, e.g. the third image
								// gets "2", so its place in the grid travels with it.
								tupian.setCurrentNum(i + "");
								pictureList.add(tupian);
							}
						}
						
						entity.setPictureArray(pictureList);
						uploadFatieContent(entity);
					}
				}
				
			}
		});
		quxiao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finishThisActivity();
				
			}
		});
		 editText.addTextChangedListener(new TextWatcher() {        
	            @Override  
	            public void onTextChanged(CharSequence s, int start, int before, int count) {  
	            }  
	  
	            @Override  
	            public void beforeTextChanged(CharSequence s, int start, int count, int after) {  
	            }  
	  
	            @Override  
	            public void afterTextChanged(Editable s) {  
	            	
	            }  
	        });  
	}
	         
	
	 /**
	  * Closes the soft keyboard and collapses the emoticon row.
	  */
	 private void hideKeyBoard(){
		 InputMethodUtils.hide(context);
	    	bottomLayout.setVisibility(View.GONE);
	 }
	    
	/**
	 * Toggles the soft keyboard and shows the emoticon row.
	 */
	private void showKeyBoard(){
		 InputMethodUtils.toggle(context);
 		bottomLayout.setVisibility(View.VISIBLE);
    }
	
	@Override
	protected void initView() {

	}

	@Override
	protected void initListener() {

	}
	
	/**
	 * 发帖图片GridAdapter
	 */
	public class GridAdapter extends BaseAdapter {
		/**
		 * Only stored and returned by its accessors.
		 */
		private boolean shape;
		private LayoutInflater inflater; // 视图容器
		private int selectedPosition = -1;// 选中的位置
		   
		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public void update() {
		}

		/**
		 * One extra cell is reserved for the add tile while fewer than nine images exist, e.g. 3
		 * images give 4 cells (0–2 images, 3 add); 9 images give 9 cells and no add tile.
		 */
		public int getCount() {
			return (Bimp.drr.size() < 9) ? (Bimp.drr.size() + 1) : Bimp.drr.size();
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.forum_operate_photo_item, parent, false);
				holder = new ViewHolder( convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Recycled views may have had the delete icon hidden as an add tile, so it is made
			// visible again first.
			holder.delet.setVisibility(View.VISIBLE);
			// The index just past the last image is the add tile, which gets no delete icon and
			// opens the source chooser.
			if (position == Bimp.drr.size()) {
				holder.image.setImageResource(R.drawable.forum_tiezi_tianjiatupian);
				holder.delet.setVisibility(View.GONE);
				holder.image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showTouxinagDialog();
					}
				});
				if (position == 9) {
					holder.photoLayout.setVisibility(View.GONE);
				}
			} else {
				//显示图片
				String url = Bimp.drr.get(position).getImageUrl();
				// Values starting with "http" (such as product images) load remotely; any other
				// value is taken as a local file path and decoded through BitmapCache.
				if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
					finalBitmap.display(holder.image, url, squareBitmap, squareBitmap);
				}else{
				//加载本地图片
				try {
					String pictureUrl = Bimp.drr.get(position).getImageUrl();
					Bitmap revitionImageSize = BitmapCache.getInstance().getBitmap(pictureUrl, context);
					holder.image.setImageBitmap(revitionImageSize);
				} catch (Exception e) {
					e.printStackTrace();
				}
				}
				
				holder.image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the browser at the tapped index with deletion enabled; its return
						// arrives as FROMIMAGEBROWSER, which refreshes the grid.
						Intent intent = new Intent(context, ImageBrowserActivity.class);
						intent.putExtra("position", position);
						intent.putExtra("isDelete", true);
						context.startActivityForResult(intent, FROMIMAGEBROWSER);
					}
				});
				
			}
			
			holder.delet.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes by the position captured when this view was bound;
					// notifyDataSetChanged then rebinds every cell so later tiles get their new
					// positions.
					Bimp.drr.remove(position);//去除图片
					adapter.notifyDataSetChanged();
				}
			});
			return convertView;

		}

		public class ViewHolder{
			public ImageView image;
			public ImageView delet;
			private RelativeLayout photoLayout;

			public ViewHolder(View convertView) {
				image = (ImageView) convertView.findViewById(R.id.forum_operate_photo_imageview);
				delet = (ImageView) convertView.findViewById(R.id.forum_operate_photo_delete_imageview);
				photoLayout= (RelativeLayout) convertView.findViewById(R.id.forum_operate_photo_layout);
			}
		}

	}


 //选择发帖图片来源
 public void showTouxinagDialog() {
 	AlertDialog.Builder builder = new AlertDialog.Builder(context);
 	// The which index follows this array's order: 0 album, 1 camera, 2 product page.
 	builder.setItems(new String[] { "从相册选取", "拍照","选择商品" }, new DialogInterface.OnClickListener() {
 		@Override
 		public void onClick(DialogInterface dialog, int which) {
 			if (which == 0) {//从系统相册
 				//从自定义相框
 				Intent intent=new Intent(FatieAcitivity.this,GetPicActivity.class);
 				FatieAcitivity.this.startActivityForResult(intent, SELECTPHOTO);
 			} else if (which == 1) {//拍照
 				String status = Environment.getExternalStorageState();
 				// The camera writes its file to external storage, so capture is offered only when
 				// that storage is mounted.
 				if (status.equals(Environment.MEDIA_MOUNTED)) {// 判断是否有SD卡
 					photo();
 				} else {
 					Toast.makeText(context, "请插入SD卡。。", Toast.LENGTH_SHORT).show();
 				}
 			}else if (which == 2) {//商品
 				Map<String, String> params=new HashMap<String, String>();
 				// Tells the page how many slots are already used and which area to show.
 				params.put("imgNum", Bimp.drr.size()+"");
 				params.put("provinceCode",App.getAreaCode());
 				params.put("isNeedClear", "y");//设置每次都会刷新页面
 				// The page's picks are not read from the returned Intent; FROMGUANGGAOLINGQU reads
 				// them from App's shared list.
 				IntentMannger.gotoForumWebPostForResult(context, "http://forum.example/wolm/forum/addAds.html", "选择商品", 2, params, FROMGUANGGAOLINGQU);
 				
 				
 			}
 		}
 	});
 	builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
 		@Override
 		public void onClick(DialogInterface dialog, int which) {
 			dialog.cancel();
 		}
 	});

 	builder.create().show();
 }

	public void photo() {
		try {
			// Shots go under DCIM/Camera on external storage, and the folder is created if absent.
			PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
			if (!PHOTO_DIR.exists()) {
				PHOTO_DIR.mkdirs();// 创建照片的存储目录
			}

			Date date = new Date(System.currentTimeMillis());
			// The quoted literal keeps IM_IMG as text, so names are IM_IMG_ followed by the
			// yyyyMMdd_HHmmss digits and ".jpg".
			SimpleDateFormat dateFormat = new SimpleDateFormat("'IM_IMG'_yyyyMMdd_HHmmss");
			String fileName = dateFormat.format(date) + ".jpg";
			// The target file is kept in a field because onActivityResult reads the shot from it
			// rather than from the returned Intent.
			mCurrentPhotoFile = new File(PHOTO_DIR, fileName);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
			startActivityForResult(intent, TAKE_PICTURE);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "相机设备启动失败！", Toast.LENGTH_LONG).show();
		}
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	 switch (requestCode) {
		case TAKE_PICTURE:
			// The branch is skipped only when more than nine images exist and the result is not
			// OK; otherwise the shot is tried.
			if (Bimp.drr.size() > 9 && resultCode != RESULT_OK) {
				
			}else {// 从系统相机
				Bitmap bitmap = null;
				try {
					// Concatenating with "" turns the File into its path string.
					bitmap = BitmapCache.getInstance().getBitmap(""+mCurrentPhotoFile, context);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A shot is added only when it decodes to a non-null bitmap; otherwise Bimp.drr is
				// unchanged and the grid is just redrawn.
				if (bitmap != null) {
					JigonggeTupian entity=new JigonggeTupian();
					entity.setImageUrl(mCurrentPhotoFile.toString());
					Bimp.drr.add(entity);
				}
				adapter.notifyDataSetChanged();
			}
			break;
		case PHOTOACTIVITY:
			adapter.notifyDataSetChanged();
			break;
		// No item is added to Bimp.drr in this method; the grid is only redrawn from its current
		// contents.
		case SELECTPHOTO:
			if (Bimp.drr.size() > 9 && resultCode != RESULT_OK) {
				
			}else {
				adapter.notifyDataSetChanged();
			}
			
			break;
		case FROMIMAGEBROWSER:
			adapter.notifyDataSetChanged();
			break;
		case FROMGUANGGAOLINGQU:
			// Each product chosen on the page becomes an entry with image type "1" carrying its ad
			// id, image URL and short URL.
			App app=(App) context.getApplication();
			List<FatieGuanggaoEntity> list=app.getFatieGuanggaoEntityList();
			for (int i = 0; i < list.size(); i++) {
				FatieGuanggaoEntity guanggaoEntity=list.get(i);
				
				JigonggeTupian e=new JigonggeTupian();
				e.setImageType("1");
				e.setPictureId(guanggaoEntity.getAdId());
				e.setImageUrl(guanggaoEntity.getImgUrl());
				e.setShortUrl(guanggaoEntity.getShortUrl());
				Bimp.drr.add(e);
			}
			// The shared list is emptied after copying, so a later return from the page cannot add
			// the same products again.
			list.clear();
			// Re-attaching the adapter rebuilds every cell so the new entries appear.
			gridView.setAdapter(adapter);
			break;
		default:
			break;
		}
    }
    
    public Bitmap squareBitmap;
	private LoadingDialog dialog;
	private DisplayImageOptions options;
	private FinalBitmap finalBitmap;
	/**
	 * Shows a short toast centred on screen with a custom layout of an icon and a title.
	 */
	private void showFasongToast(int imageResourceId,String title){
		LayoutInflater layoutInflater = getLayoutInflater();
		View toastRoot = layoutInflater.inflate(R.layout.forum_toast, null);

		ImageView iv = (ImageView) toastRoot.findViewById(R.id.forum_toast_iv);
		TextView tv=(TextView) toastRoot.findViewById(R.id.forum_toast_tv);

		//初始化toast对应的view
		iv.setImageResource(imageResourceId);//-----设置ImageView对应的图片
		tv.setText(title);
		//初始化toast
		Toast toastStart = new Toast(context);
		toastStart.setGravity(Gravity.CENTER, 0, 0);
		toastStart.setDuration(Toast.LENGTH_SHORT);
		toastStart.setView(toastRoot);
		toastStart.show();
	}
	
	/**
	 * Sends only the text and the image count; the image files are handed to UploadImageService
	 * once the topic id comes back.
	 */
	private void uploadFatieContent(TopicEntity entity) {
		RequestParams params = new RequestParams();

		params.put("version", App.getAppVersion());
		// Device id and access token come from App and identify the poster to the server.
		params.put("c_id", App.getDeviceId_2());
		params.put("access_token", App.getAccess_token());
		params.put("topicTime", String.valueOf(System.currentTimeMillis()));
		params.put("content", entity.getContent());
		// pictureList was filled from Bimp.drr by the publish tap just before this call.
		params.put("imgNum", pictureList.size()+"");

		MyDebugUtils.logHttpUrl("https://forum.example/wlmforum/topic/publishTopic.client",params.toString());
		App.getWobaAsyncHttpClient().post(context, "https://forum.example/wlmforum/topic/publishTopic.client", params, new AsyncHttpResponseHandler() {

			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish runs after success or failure, so the loading dialog closes on either
				// path.
				if (dialog != null) {
					dialog.dismiss();
				}

			}
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				dialog.dismiss();
				try {
					JSONObject jo = new JSONObject(content);
					String rsoCode = jo.optString("rspCode");
					String msg = jo.optString("msg");
					// "0000" marks success, and "object" then holds the new topic's id.
					if ("0000".equals(rsoCode)) {
						String topicId = jo.optString("object");
						Intent intent=new Intent(context,UploadImageService.class);
						intent.putExtra("topicId", topicId);
						// The service is started only when there are images to upload; a text-only
						// post finishes without it.
						intent.putParcelableArrayListExtra("pictureList", pictureList);
						if (pictureList.size()>0) {
							context.startService(intent);
						}
						
						// RESULT_OK tells the calling screen a post was submitted.
						context.setResult(RESULT_OK);
						context.finish();
						UIUtils.showShortToast(context, "提交成功，请等待审核！");
					} else {
						// The server's msg is shown when present; otherwise a generic failure
						// text.
						if (TextUtils.isEmpty(msg)) {
							UIUtils.showShortToast(getApplicationContext(), "发帖失败");
						}else{
							UIUtils.showShortToast(getApplicationContext(), msg+"");
						}
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				// Network or HTTP errors show a generic failure and leave the draft open for
				// another try.
				super.onFailure(error, content);
				UIUtils.showShortToast(getApplicationContext(), "发帖失败");
			}
		});
	}
	private void finishThisActivity(){
		// The activity closes without asking only when there are no images and the trimmed text is
		// empty.
		if (Bimp.drr.size()==0&&TextUtils.isEmpty(editText.getText().toString().trim())) {
			context.finish();
		}else{
			CustomDialogManager.show(this, "温馨提示", "退出此次编辑？", true, "取消", "确认", false,
					new CustomDialogManager.CustomeDialogListener() {

						@Override
						public void onBackKeyDown() {

						}

						@Override
						public void onCancel() {

						}

						@Override
						public void onClickCancel() {

						}

						@Override
						public void onClickOk() {
							// Confirming discards the draft images from the shared list before
							// closing.
							Bimp.drr.clear();
							context.finish();
						}

						@Override
						public void onShow() {

						}
					});
		}
		
	}
	

}
