/*
 * Builds one profile tile that shows a theme's thumbnail, sized from the values given to
 * newInstance. Like the product tile, it keeps content and size in the arguments, which a tile
 * that the system makes again still has, and retains the instance. The image is filled when
 * onCreateView inflates the layout, and only ThemeModel content is drawn.
 */
package com.zalnotec.androidx.videoplayer.fragments;

import android.content.Context;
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
import com.zalnotec.androidx.videoplayer.models.ThemeModel;
import com.dorvobex.rain.player.R;

import java.io.Serializable;

public final class ProfileImageFragment extends Fragment {
   
    public static final String TAG = "TestFragment";
    public int height;
    public int width;
    public View appliedView;
    public Object content;
    public View labelView;
    public ImageView productImage;
    @SuppressWarnings("unused")
    public ConstraintLayout rootLayout;

    @NonNull
    public static ProfileImageFragment newInstance(@NonNull Object content, @SuppressWarnings("unused") @NonNull Context c,
                                                   int height, int width) {
        ProfileImageFragment fragment = new ProfileImageFragment();
        Bundle args = new Bundle();
        args.putSerializable("content", (Serializable) content);
        args.putInt("height", height);
        args.putInt("width", width);
        fragment.setArguments(args);
        return fragment;
    }

    private void initViews(ViewGroup view) {
        productImage = view.findViewById(R.id.iv_product_image);
        labelView = view.findViewById(R.id.label_view);
        appliedView = view.findViewById(R.id.txt_applied);
        if (content != null) {
            Object content = this.content;
            try {
                if (content instanceof ThemeModel) {
                    ViewGroup.LayoutParams layoutParams = productImage.getLayoutParams();
                    // The image is 60 pixels smaller than the tile in each direction, so a 200 by
                    // 120 tile gives a 140 by 60 image.
                    layoutParams.width = width - 60;
                    layoutParams.height = height - 60;
                    productImage.setLayoutParams(layoutParams);
                    // The thumbnail comes from the theme's own thumb value rather than from
                    // assets, and it is drawn without rounded corners.
                    Glide.with(requireContext()).load(((ThemeModel) content).getTheme_thumb()).into(productImage);
                }
            } catch (Exception e) {
                // Exceptions are only printed, so a failed load leaves the image empty.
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
        // Retaining the instance also keeps the view fields across configuration changes.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.layout_profile_items, container, false);
        initViews(viewGroup);
        return viewGroup;
    }
}
