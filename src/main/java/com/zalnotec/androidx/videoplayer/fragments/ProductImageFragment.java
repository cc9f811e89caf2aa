/*
 * Builds one tile in a theme picker: a preview image loaded from the app's assets, plus an applied
 * badge shown when that theme is the one in use. newInstance stores the content object and tile
 * size in the arguments, which onCreate reads back, so a tile that the system makes again after
 * process death still has them; the instance is also retained. onCreateView inflates the tile
 * and lets bindViews size the image and decide the badge; content that is not a ThemeModel
 * leaves the found views untouched.
 */
package com.zalnotec.androidx.videoplayer.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.zalnotec.androidx.videoplayer.MyApplication;
import com.zalnotec.androidx.videoplayer.models.RemoteConfigModel;
import com.zalnotec.androidx.videoplayer.models.ThemeModel;
import com.dorvobex.rain.player.R;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.io.Serializable;

public final class ProductImageFragment extends Fragment {
   
    public static final String TAG = "TestFragment";
    public int height;
    public int width;
    public View appliedView;
    public Object content;
    public View labelView;
    public ImageView productImage;
    public ConstraintLayout rootLayout;

    @NonNull
    public static ProductImageFragment newInstance(@NonNull Object content, @NonNull Context c,
                                                   int height, int width) {
        // Values go into the arguments bundle, which the system keeps for a tile it makes again.
        ProductImageFragment fragment = new ProductImageFragment();
        Bundle args = new Bundle();
        args.putSerializable("content", (Serializable) content);
        args.putInt("height", height);
        args.putInt("width", width);
        fragment.setArguments(args);
        return fragment;
    }

    public final void bindViews(ViewGroup rootview) {
        productImage = rootview.findViewById(R.id.iv_product_image);
        labelView = rootview.findViewById(R.id.label_view);
        appliedView = rootview.findViewById(R.id.txt_applied);
        if (content != null) {
            Object content = this.content;
            try {
                if (content instanceof ThemeModel) {
                    RemoteConfigModel settings = MyApplication.getRemoteConfig();
                    // Badge rule: no remote config hides it; a custom theme compares the saved
                    // theme name; otherwise the remote default layout name is compared. Both
                    // comparisons ignore case.
                    if (settings == null) {
                        appliedView.setVisibility(View.GONE);
                    } else if (MyApplication.getInstance().getPrefManager().isUserThemeApplied()) {
                        if (MyApplication.getInstance().getPrefManager().getUserThemeAppliedDefault()
                                .equalsIgnoreCase(((ThemeModel) content).getTheme_name())) {
                            appliedView.setVisibility(View.VISIBLE);
                        } else {
                            appliedView.setVisibility(View.GONE);
                        }
                    } else if (settings.getTheme_default_layout() != null) {
                        if (settings.getTheme_default_layout().equalsIgnoreCase(((ThemeModel) content).getTheme_name())) {
                            appliedView.setVisibility(View.VISIBLE);
                        } else {
                            appliedView.setVisibility(View.GONE);
                        }
                    } else {
                        appliedView.setVisibility(View.GONE);
                    }
                    ViewGroup.LayoutParams layoutParams = productImage.getLayoutParams();
                    // The image is made 10 pixels smaller than the tile in each direction, so a
                    // 200 by 120 tile gives a 190 by 110 image.
                    layoutParams.width = width - 10;
                    layoutParams.height = height - 10;
                    productImage.setLayoutParams(layoutParams);
                    // The preview is read from assets as the theme name plus .jpg, after every
                    // "NUL" in the name is replaced by "NONX", and is drawn with
                    // RoundedCorners(15).
                    Glide.with(requireContext()).load(Uri.parse(String.format("file:///android_asset/%s.jpg",
                            ((ThemeModel) content).getTheme_name().replace("NUL", "NONX")))).transform((
                            new RoundedCorners(15))).into(productImage);
                }
            } catch (Exception e) {
                // Any exception is only printed, so the badge may already be set while the image
                // stays unloaded.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        content = requireArguments().getSerializable("content");
        height = requireArguments().getInt("height");
        width = requireArguments().getInt("width");
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.layout_themes_items, container, false);
        bindViews(viewGroup);
        return viewGroup;
    }
}
