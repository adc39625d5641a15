/*
 * Fills a nine-slot picture grid, three rows of three views, from a list of JigonggeTupian
 * entries, and opens the image browser at the tapped slot. A constructor captures the views, the
 * placeholder bitmaps and the loader settings. addJiugonggeTupian then sends each entry through
 * loadImage, which fetches http URLs with FinalBitmap and decodes any other path on a worker
 * thread whose result comes back through handler. The static boundUrls map is shared by all
 * instances and records the last URL bound to each view, so handler drops a bitmap decoded for an
 * earlier binding. Instances must be built on the thread that should show results, since handler
 * is attached to the thread that creates it.
 */
package com.melrolix.woapp.forum.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melrolix.woapp.forum.ImageBrowserActivity;
import com.melrolix.woapp.forum.PersonCenterActivity;
import com.melrolix.woapp.forum.entity.JigonggeTupian;
import com.melrolix.woapp.forum.view.CircleBitmapDisplayer;
import com.melrolix.woapp.ui.R;
import com.melrolix.woapp.utils.App;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class FactoryClass {
	private Activity context;
	private ImageView image1,image2,image3,image4,image5,image6,image7,image8,image9;
	/**
	 * Overlay views, one per grid slot, made visible over an image whose entry is marked deleted;
	 * all null when the shorter constructor is used.
	 */
	private ImageView mobanImage1,mobanImage2,mobanImage3,mobanImage4,mobanImage5,mobanImage6,
					  mobanImage7,mobanImage8,mobanImage9;
	private LinearLayout imageLayout1,imageLayout2,imageLayout3;
	private com.nostra13.universalimageloader.core.ImageLoader imLoader = 
			com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	/**
	 * Circle-cropped display settings used only by loadCircleImage; the empty, failed and loading
	 * states all show the same shop photo drawable.
	 */
	private com.nostra13.universalimageloader.core.DisplayImageOptions options;
	
	/**
	 * 动态加载图片所需
	 */
	public net.tsz.afinal.FinalBitmap imageLoader;
	public Bitmap circleBitmap;
	/**
	 * Placeholder passed to FinalBitmap as both the loading image and the failure image for http
	 * grid pictures.
	 */
	public Bitmap squareBitmap;
	private App app;
	
	public FactoryClass(){
		
	   
	}
	/**
	 * Reads nine images, nine overlay views and three row layouts by index, so shorter arrays
	 * throw ArrayIndexOutOfBoundsException.
	 */
	public FactoryClass(ImageView[] images,ImageView[] moBanImages,ImageView[] circleImages,LinearLayout[] layouts,
			Activity mcontext,Bitmap circleBitmap,Bitmap squareBitmap){
		   this.context = mcontext;
		   imageLoader = net.tsz.afinal.FinalBitmap.create(context);
		   app=(App) context.getApplication();
		   this.circleBitmap=circleBitmap;
		   this.squareBitmap=squareBitmap;
		   options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
	   		.cacheInMemory(true)
	   		.cacheOnDisk(true)
	   		.displayer(new CircleBitmapDisplayer())
	   		.showImageForEmptyUri(R.drawable.home_shopphoto)
	   		.showImageOnFail(R.drawable.home_shopphoto)
	   		.showImageOnLoading(R.drawable.home_shopphoto)
	   		.bitmapConfig(Bitmap.Config.RGB_565)
	   		.delayBeforeLoading(100)
	   		.build();
		   image1 = images[0];
		   image2 = images[1];
		   image3 = images[2];
		   image4 = images[3];
		   image5 = images[4];
		   image6 = images[5];
		   image7 = images[6];
		   image8 = images[7];
		   image9 = images[8];
		   
		   mobanImage1 = moBanImages[0];
		   mobanImage2 = moBanImages[1];
		   mobanImage3 = moBanImages[2];
		   mobanImage4 = moBanImages[3];
		   mobanImage5 = moBanImages[4];
		   mobanImage6 = moBanImages[5];
		   mobanImage7 = moBanImages[6];
		   mobanImage8 = moBanImages[7];
		   mobanImage9 = moBanImages[8];
		   imageLayout1 = layouts[0];
		   imageLayout2 = layouts[1];
		   imageLayout3 = layouts[2];
		   
	}
	/**
	 * 圆形的图片
	 * @param images
	 * @param circleImages
	 * @param layouts
	 * @param mcontext
	 */
   public FactoryClass(ImageView[] images,ImageView[] circleImages,LinearLayout[] layouts,
		   Activity mcontext,Bitmap circleBitmap,Bitmap squareBitmap){
	   // Same setup as the overlay constructor, but every mobanImage field stays null, so
	   // loadImage and setmoBanImageViewGone skip overlays.
	   this.context = mcontext;
	   imageLoader = net.tsz.afinal.FinalBitmap.create(context);
	   app=(App) context.getApplication();
	   this.circleBitmap=circleBitmap;
	   this.squareBitmap=squareBitmap;
	   options = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
   		.cacheInMemory(true)
   		.cacheOnDisk(true)
   		.displayer(new CircleBitmapDisplayer())
   		.showImageForEmptyUri(R.drawable.home_shopphoto)
   		.showImageOnFail(R.drawable.home_shopphoto)
   		.showImageOnLoading(R.drawable.home_shopphoto)
   		.bitmapConfig(Bitmap.Config.RGB_565)
   		.delayBeforeLoading(100)
   		.build();
	   image1 = images[0];
	   image2 = images[1];
	   image3 = images[2];
	   image4 = images[3];
	   image5 = images[4];
	   image6 = images[5];
	   image7 = images[6];
	   image8 = images[7];
	   image9 = images[8];
	   imageLayout1 = layouts[0];
	   imageLayout2 = layouts[1];
	   imageLayout3 = layouts[2];
	}

	
	/**
	 * 添加九宫格图片
	 * @param listData
	 */
   public void addJiugonggeTupian(final List<JigonggeTupian> listData){
	   // The same views may be reused for another post, so overlays left by a previous call are
	   // cleared before any entry can show one again.
	   setmoBanImageViewGone();
	   int size = listData.size();
	   // A row with no entry is GONE, while empty slots in a shown row are INVISIBLE so the filled
	   // ones keep their width. For size 4, row one shows slots 1 to 3, row two shows slot 4 with
	   // 5 and 6 invisible, and row three is gone. Entries past the ninth are ignored.
	   if(size>0){
		   imageLayout1.setVisibility(View.VISIBLE);
		   image1.setVisibility(View.VISIBLE);
		   loadImage(listData.get(0), image1, mobanImage1);
		   initImgeCliclistener(image1, 0,listData);
		   if(size>1){
			   image2.setVisibility(View.VISIBLE);
			   loadImage(listData.get(1), image2,mobanImage2);
			   initImgeCliclistener(image2, 1,listData);
		   }else{
			   image2.setVisibility(View.INVISIBLE);
		   }
		   if(size>2){
			   image3.setVisibility(View.VISIBLE);
			   loadImage(listData.get(2), image3,mobanImage3);
			   initImgeCliclistener(image3, 2,listData);
		   }else{
			   image3.setVisibility(View.INVISIBLE);
		   }
	   }else{
		   imageLayout1.setVisibility(View.GONE);
	   }
	   if(size>3){
		   imageLayout2.setVisibility(View.VISIBLE);
		   image4.setVisibility(View.VISIBLE);
		   loadImage(listData.get(3), image4,mobanImage4);
		   initImgeCliclistener(image4, 3,listData);
		   if(size>4){
			   image5.setVisibility(View.VISIBLE);
			   loadImage(listData.get(4), image5,mobanImage5);
			   initImgeCliclistener(image5, 4,listData);
		   }else{
			   image5.setVisibility(View.INVISIBLE); 
		   }
		   if(size>5){
			   image6.setVisibility(View.VISIBLE);
			   loadImage(listData.get(5), image6,mobanImage6);
			   initImgeCliclistener(image6, 5,listData);
		   }else{
			   image6.setVisibility(View.INVISIBLE); 
		   }
	   }else{
		   imageLayout2.setVisibility(View.GONE);
	   }
	   if(size>6){
		   imageLayout3.setVisibility(View.VISIBLE);
		   image7.setVisibility(View.VISIBLE);
		   loadImage(listData.get(6), image7,mobanImage7);
		   initImgeCliclistener(image7, 6,listData);
		   if(size>7){
			   image8.setVisibility(View.VISIBLE);
			   loadImage(listData.get(7), image8,mobanImage8);
			   initImgeCliclistener(image8, 7,listData);
		   }else{
			   image8.setVisibility(View.INVISIBLE);
		   }
		   if(size>8){
			   image9.setVisibility(View.VISIBLE);
			   loadImage(listData.get(8), image9,mobanImage9);
			   initImgeCliclistener(image9, 8,listData);
		   }else{
			   image9.setVisibility(View.INVISIBLE);
		   }
	   }else{
		   imageLayout3.setVisibility(View.GONE);
	   }
   }

   /**
    * Each tap stores the whole list in App before starting the browser, which receives only the
    * index and the source tag "net".
    */
   private void initImgeCliclistener(ImageView image,final int position, final List<JigonggeTupian> listData){
	   image.setOnClickListener(new View.OnClickListener() {
		   
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context,ImageBrowserActivity.class);
			intent.putExtra("position", position);
			intent.putExtra("from", "net");
			app.setPictureList(listData);
			context.startActivity(intent);
		}
	});
   }
   /**
    * Opens the profile screen: the current user's own page via type "0" when userId matches
    * App.getWobaUserId(), otherwise the page for userId.
    */
   private void initImgeCliclistener(ImageView image,final String userId){
	   image.setOnClickListener(new View.OnClickListener() {
		   
		@Override
		public void onClick(View v) {
			if(App.getWobaUserId().equals(userId)){
				Intent intent = new Intent(context,PersonCenterActivity.class);
				intent.putExtra("type", "0");
				context.startActivity(intent);
			}else{
				Intent intent = new Intent(context,PersonCenterActivity.class);
				intent.putExtra("userId", userId);
				context.startActivity(intent);
			}
		}
	});
   }
   
   @SuppressLint("NewApi")
private void loadImage(final JigonggeTupian e,final ImageView imageAware,ImageView mobanImageView){
	   // An overlay is only ever made visible here, never hidden, so hiding depends on
	   // setmoBanImageViewGone having run first.
	   if(mobanImageView!=null){
		   if("y".equals(e.getIsDelete())){
			   mobanImageView.setVisibility(View.VISIBLE);
		   }
	   }
	   // Recorded in both branches, so binding a view to a network URL also invalidates any local
	   // decode still running for that view.
	   boundUrls.put(imageAware, e.getImageUrl());
	   if(e.getImageUrl().startsWith("http")){
		   imageLoader.display(imageAware, e.getImageUrl(),squareBitmap,squareBitmap);
	   }else{
		   // A default square shows until the worker's bitmap arrives through handler.
		   imageAware.setImageResource(R.drawable.icon_default_square);
		   // 本地图片在子线程解码，再交给主线程显示
		   new Thread(new Runnable() {
			@Override
			public void run() {
				BitmapCache bitmapCache=BitmapCache.getInstance();
				Bitmap b=bitmapCache.getBitmap(e.getImageUrl(), context);
				Message msg=new Message();
				Entity entity=new Entity();
				entity.imageView=imageAware;
				entity.bitmap=b;
				entity.url=e.getImageUrl();
				msg.obj=entity;
				// handleMessage runs on the thread that created this instance, so the view is only
				// touched there and never from the worker.
				handler.sendMessage(msg);
			}
		}).start();
	   }
}
   
   
   /**
    * Carries one decode result: the bitmap together with the view and the URL it was requested
    * for.
    */
   class Entity{
	   ImageView imageView;
	   Bitmap bitmap;
	   String url;
   }

   /**
    * The URL each view was last bound to, so a late decode for an earlier binding is ignored.
    * Static, because every bind of a row builds a new FactoryClass for the same views.
    */
   private static final Map<ImageView,String> boundUrls = new WeakHashMap<ImageView,String>();
   
   private Handler handler=new Handler(){
   	public void handleMessage(android.os.Message msg) {
   		Entity entity=(Entity) msg.obj;
   		try {
   			// Example: a view bound to path A is rebound to path B before A finishes decoding.
   			// boundUrls now holds B, so A's message is dropped and B's bitmap is applied.
   			if(entity.url!=null && entity.url.equals(boundUrls.get(entity.imageView))){
   				entity.imageView.setImageBitmap(entity.bitmap);
   			}
		} catch (Exception e) {
			e.printStackTrace();
		}
   	};
   };


   
private void loadCircleImage(String imageUrl,ImageView imageView){
	   com.nostra13.universalimageloader.core.imageaware.ImageAware 
	   				imageAware = new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(imageView,false);
	   imLoader.displayImage(imageUrl, imageAware, options);  

   }
   
   /**
    * The overlays are always set together, so checking only the first covers all nine; with the
    * shorter constructor none is set and nothing happens.
    */
   private void setmoBanImageViewGone(){
	   if(mobanImage1!=null){
		   mobanImage1.setVisibility(View.GONE);
		   mobanImage2.setVisibility(View.GONE);
		   mobanImage3.setVisibility(View.GONE);
		   mobanImage4.setVisibility(View.GONE);
		   mobanImage5.setVisibility(View.GONE);
		   mobanImage6.setVisibility(View.GONE);
		   mobanImage7.setVisibility(View.GONE);
		   mobanImage8.setVisibility(View.GONE);
		   mobanImage9.setVisibility(View.GONE);
	   }
   }
}
