/*
 * Builds an ad block from a numbered layout template and a list of ads fixed at construction. A
 * template id picks a layout and the number of image slots it holds, and slot i maps to an
 * ImageView and Button id pair. When the list size equals that slot count, ad i's image is loaded
 * into slot i through the shared Universal Image Loader instance. Each slot's button then opens
 * AdMengcengManager.show for that ad.
 */
package com.melrolix.woapp.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melrolix.woapp.entity.AdEntity;
import com.melrolix.woapp.ui.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemplateManager {

    private Activity context;
    private LayoutInflater inflater;
    // 参数信息
    private List<AdEntity> templateList;

    private ImageLoader baseImageLoader;

    private DisplayImageOptions baseOption;
    // 存放模板和模板对应属性
    private Map<String, TemplateProperty> templateMap = new HashMap<String, TemplateProperty>();
    // 图片下标和组件的关系
    private Map<String, int[]> imageIndexMap = new HashMap<String, int[]>();

    public TemplateManager(Activity context, List<AdEntity> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.initTemplateMap();
        this.initImageIndexMap();
        this.templateList = data;
        this.baseImageLoader = ImageLoader.getInstance();
        // Images are cached in memory and on disk, and EXIF orientation is applied.
        baseOption = new DisplayImageOptions.Builder().showImageOnLoading(0)
                .cacheOnDisk(true).cacheInMemory(true).considerExifParams(true)
                .build();
    }

    /**
     * id must be a key of templateMap; any other id leaves tp null and the next line throws
     * NullPointerException.
     */
    public View getTemplateView(String id, LinearLayout layout) {
        TemplateProperty tp = templateMap.get(id);
        // Passing the parent with attachToRoot false gives the root proper layout params but
        // leaves adding it to the caller.
        LinearLayout view = (LinearLayout) inflater.inflate(tp.layoutId,
                layout, false);
        // A count mismatch returns the bare layout; for example template "5" expects 4 ads, so a
        // list of 3 yields no images and no clicks.
        if (tp.imageCount != templateList.size()) {
            return view;
        }
        for (int i = 0; i < tp.imageCount; i++) {
            // The slot index becomes a string key: i = 2 looks up "2", the _03 image and button
            // ids.
            int[] views = imageIndexMap.get(i + "");
            // Declared final so each listener keeps its own slot's ad.
            final AdEntity adEntity = templateList.get(i);
            ImageView iv = (ImageView) view.findViewById(views[0]);
            this.baseImageLoader.displayImage(adEntity.getUrlAddress(), iv,
                    this.baseOption);
            Button button = (Button) view.findViewById(views[1]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdMengcengManager.show(context, adEntity, baseImageLoader);
                }
            });
        }
        return view;
    }

    public void initTemplateMap() {
        templateMap.put("1", new TemplateProperty(R.layout.template_1, 3));
        templateMap.put("2", new TemplateProperty(R.layout.template_2, 3));
        templateMap.put("3", new TemplateProperty(R.layout.template_3, 3));
        templateMap.put("4", new TemplateProperty(R.layout.template_4, 3));
        templateMap.put("5", new TemplateProperty(R.layout.template_5, 4));
        templateMap.put("6", new TemplateProperty(R.layout.template_6, 4));
        templateMap.put("7", new TemplateProperty(R.layout.template_7, 4));
        templateMap.put("8", new TemplateProperty(R.layout.template_8, 5));
        templateMap.put("9", new TemplateProperty(R.layout.template_9, 5));
        templateMap.put("10", new TemplateProperty(R.layout.template_10, 5));
        templateMap.put("11", new TemplateProperty(R.layout.template_11, 6));
        templateMap.put("12", new TemplateProperty(R.layout.template_12, 6));
    }

    private void initImageIndexMap() {
        imageIndexMap.put("0", new int[]{R.id.template_imageview_01,
                R.id.template_button_01});
        imageIndexMap.put("1", new int[]{R.id.template_imageview_02,
                R.id.template_button_02});
        imageIndexMap.put("2", new int[]{R.id.template_imageview_03,
                R.id.template_button_03});
        imageIndexMap.put("3", new int[]{R.id.template_imageview_04,
                R.id.template_button_04});
        imageIndexMap.put("4", new int[]{R.id.template_imageview_05,
                R.id.template_button_05});
        imageIndexMap.put("5", new int[]{R.id.template_imageview_06,
                R.id.template_button_06});
    }

    class TemplateProperty {
        int layoutId;
        int imageCount;

        public TemplateProperty(int layoutId, int imageCount) {
            this.layoutId = layoutId;
            this.imageCount = imageCount;
        }
    }
}
