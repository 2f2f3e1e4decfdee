/*
 * Video view that ignores its measure specs and sizes itself from the root container's measured
 * size against a 1280x720 reference, using the fit mode given at construction.
 */
package net.pridefen.ane;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.VideoView;

public class YamzVideoView extends VideoView {

    protected int fit;

    public YamzVideoView(Context context, int fit) {
        super(context);
        this.fit = fit;
    }

    @Override
    protected void onMeasure(int specWidth, int specHeight) {

        super.onMeasure(specWidth, specHeight);

        float height;
        float width;

        ViewGroup parent = YamzVideoExtension.context.getRootContainer();
        YamzVideoExtension.context.getVideoView(fit);

        int fixedWidth = MeasureSpec.getSize(specWidth);
        int fixedHeight = MeasureSpec.getSize(specHeight);

        float widthRatio = parent.getMeasuredWidth() / 1280f;
        float heightRatio = parent.getMeasuredHeight() / 720f;

        YamzVideoExtension.trace("YamzVideoExtensionView::" + fixedWidth + "x" + fixedHeight +  " => " + fit);

        // Mode 0 takes 112% of the root width at 16:9, so a 1000-wide root gives 1120x630.
        if (fit == 0) {
            width = parent.getMeasuredWidth()*1.12f;
            // 720 / 1280
            height = width * 0.5625f;

        } else if (fit == 1) {
            // Mode 1 scales 1280x720 by the smaller ratio so it fits inside the root; a 1920x1200
            // root gives ratios 1.5 and about 1.67, hence 1920x1080.
            if (widthRatio < heightRatio) {
                YamzVideoExtension.trace("YamzVideoExtension::ratio width < height " + widthRatio + ", " + 1280f);
                width = 1280f * widthRatio;
                height = 720f * widthRatio;
            } else {
                YamzVideoExtension.trace("YamzVideoExtension::ratio width > height ");
                width = 1280f * heightRatio;
                height = 720f * heightRatio;
            }

        } else {
            // Any other fit value collapses the view to zero size.
            height = 0f;
            width = 0f;
        }
        YamzVideoExtension.trace("YamzVideoExtension::ratio " + (int)width + ", " + (int)height);
        setMeasuredDimension((int) width, (int) height);
    }
}
