/*
 * Plays a frame animation in a full-size ImageView, with a centered ProgressBar shown instead when
 * a numeric mode cannot be applied. Frames come either from data-source rows, one ImageSource per
 * row built with the prefix, or from the built-in frameInfos table, whose frames are drawables
 * named anim_<id>_<index>. Property reads and writes update mode, duration, repeat count and
 * prefix, then applyMode picks the source and calls startAnimation, which builds the drawable from
 * startFrame onward and posts a timed stop. stopAnimation saves the current frame into startFrame
 * so the next start resumes there, while a separate main-looper task invalidates the layout every
 * 25 ms.
 */
package com.quaberix.flexcoder2.items;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.quaberix.flexcoder2.items.properties.ItemTypes;
import com.quaberix.flexcoder2.items.properties.PropertyKeys;
import com.weltetor.core2.Column;
import com.weltetor.core2.TableModel;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AnimationItem extends BaseItem
{
    /**
     * Describes one built-in animation set: id goes into the drawable names, count is the number
     * of frames and duration is seconds per frame, which applyMode multiplies by 1000 to get
     * milliseconds.
     */
    static class FrameInfo
    {
        public int id;
        public int count;
        public double duration;
        public FrameInfo(int id, int count, double duration)
        {
            this.id = id;
            this.count = count;
            this.duration = duration;
        }
    }

    /**
     * Frame taken from an app drawable looked up by name; getBitmap resolves the name to an
     * identifier in the app package on every call and decodes that resource, so nothing is cached
     * here.
     */
    static class ResourceFrame extends ImageSource
    {
        String resourceName;
        public ResourceFrame(String name)
        {
            super(name);
            resourceName = name;
        }

        @Override
        public Bitmap getBitmap()
        {
            return BitmapFactory.decodeResource(appContext.getResources(), appContext.getResources().getIdentifier(resourceName, "drawable", appContext.getPackageName()));
        }
    }

    /**
     * Either "None", "Resources" or a number that picks a frameInfos entry; applyMode branches on
     * it.
     */
    private String mode = "";
    /**
     * Length of one full cycle in seconds; in Resources mode the per-frame time is this divided by
     * the frame count.
     */
    private float frameDuration = 0;
    /**
     * Number of cycles before the timed stop; 0 or less posts no stop at all.
     */
    private int loopCount = 0;
    private String prefix = "";
    private List<ImageSource> frames = new ArrayList<ImageSource>();
    private ProgressBar progressBar;
    private ImageView imageView;
    /**
     * Index into frames where the next animation starts; reset to 0 when frames or mode change and
     * moved forward by stopAnimation.
     */
    private int startFrame = 0;

    /**
     * Indexed by mode minus 2, so mode "2" selects the first entry and "15" the last; the entry
     * (3, 24, 0.08), chosen by mode "3", gives 24 frames of 80 ms and a 1.92 s cycle.
     */
    FrameInfo [] frameInfos = new FrameInfo[]
            {
                    new FrameInfo(2, 30, 0.03),
                    new FrameInfo(3, 24, 0.08),
                    new FrameInfo(4, 44, 0.03),
                    new FrameInfo(5, 90, 0.03),
                    new FrameInfo(6, 95, 0.03),
                    new FrameInfo(7, 30, 0.03),
                    new FrameInfo(8, 30, 0.03),
                    new FrameInfo(9, 173, 0.03),
                    new FrameInfo(10, 15, 0.04),
                    new FrameInfo(11, 14, 0.04),
                    new FrameInfo(12, 30, 0.04),
                    new FrameInfo(13, 30, 0.04),
                    new FrameInfo(14, 30, 0.04),
                    new FrameInfo(15, 30, 0.04)
            };

    /**
     * Both child views start hidden; applyMode decides which one becomes visible.
     */
    public AnimationItem(Context context, PageContainer parentContainer,		int id)
    {
        super(context, parentContainer, id);
        type = ItemTypes.TYPE_ANIMATION;

        imageView = new ImageView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.addView(imageView, params);
        imageView.setVisibility(View.GONE);

        progressBar = new ProgressBar(context);
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.addView(progressBar, params);
        progressBar.setVisibility(View.GONE);

        // This reposts itself every 25 ms on the main looper until the item leaves its window,
        // and starts again when it comes back.
        scheduleRefresh();
    }

    /**
     * After the base load, rebuilds the frame list from the data source's view when a data source
     * is set; it does not restart playback by itself.
     */
    @Override
    public void load()
    {
        super.load();

        if (this.getDataSource() != null)
            loadFrames(getDataSource().getView());
    }

    /**
     * Replaces frames with one ImageSource per table row, built from getReplacedString with the
     * current prefix, and rewinds startFrame so playback begins at the first row.
     */
    public void loadFrames(TableModel table)
    {
        frames.clear();
        startFrame = 0;
        for (Column column : table.getRows())
        {
            ImageSource frame = new ImageSource(getReplacedString(column,prefix));
            frames.add(frame);
        }
    }

    /**
     * Resources mode spreads frameDuration over the loaded frames, so 2.0 s over 40 frames gives
     * 50 ms per frame.
     */
    public void applyMode()
    {
        if (mode.contentEquals("None"))
        {
            progressBar.setVisibility(GONE);
            imageView.setVisibility(GONE);
        }
        else if (mode.contentEquals("Resources"))
        {
            progressBar.setVisibility(GONE);
            imageView.setVisibility(View.VISIBLE);
            startAnimation((int)(frameDuration*1000/frames.size()));
        }
        else
        {
            progressBar.setVisibility(GONE);
            imageView.setVisibility(View.VISIBLE);
            // Any failure in this branch, such as a non-numeric mode or a number outside 2 to 15
            // that misses the array, lands in the catch and shows the progress bar instead of the
            // image.
            try
            {
                int index = Integer.parseInt(mode);
                FrameInfo info = frameInfos[index - 2];

                // Overwrites any duration property with the table's cycle length and replaces any
                // data-source frames, so the repeat stop time follows the table.
                frameDuration = (float)(info.count * info.duration);
                frames = new ArrayList<ImageSource>();

                for (int i = 0; i < info.count; i++)
                {
                    ResourceFrame frame = new ResourceFrame("anim_" + info.id + "_" + i);
                    frames.add(frame);
                }
                startAnimation((int)(info.duration*1000));
            }
            catch (Exception e)
            {
                imageView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void readPropertiesXML(Node theNode)
    {
        NodeList propNodes = (NodeList) theNode.getChildNodes();
        // applyMode runs once, after all nodes are read, so mode, duration, count and prefix are
        // applied together. Unknown properties reach the base class.
        boolean modeChanged = false;
        for (int i = 0; i < propNodes.getLength(); i++)
        {
            // Starts true for each node and is cleared only for keys this class does not own, so a
            // single known key is enough to set modeChanged.
            boolean isChanged = true;
            Node aNode = propNodes.item(i);
            if (aNode.getNodeName().compareTo("PROPERTY") == 0)
            {
                Node keyNode = aNode.getAttributes().getNamedItem("Name");
                String keyName = keyNode.getNodeValue();
                Node propNode = aNode.getAttributes().getNamedItem("Value");
                String propVal = (String) propNode.getNodeValue();

                // Float.parseFloat and Integer.parseInt throw NumberFormatException on bad text,
                // which ends reading before the later nodes and before applyMode.
                if(keyName.compareTo(PropertyKeys.AnimationType)==0)
                {
                    mode = propVal;
                    startFrame = 0;
                }
                else if (keyName.equals(PropertyKeys.AnimationDuration))
                    frameDuration = Float.parseFloat(propVal);
                else if (keyName.equals(PropertyKeys.RepeatCount))
                {
                    loopCount = Integer.parseInt(propVal);
                }
                else if (keyName.equals(PropertyKeys.ImagesData))
                    prefix = propVal;
                // unknown properties are passed to the base class
                else isChanged = false;

                if (!isChanged) super.readPropertiesXML(aNode);
                modeChanged |= isChanged;
            }
        }
        if (modeChanged) applyMode();
    }

    /**
     * The base class answers first; the four animation keys are served only when it returns null,
     * with numbers formatted by string concatenation, so 1.92 becomes "1.92".
     */
    @Override
    public String getPropertyValue(String name)
    {
        String val = super.getPropertyValue(name);
        if (val == null)
        {
            if (name.compareTo(PropertyKeys.AnimationType) == 0)
                return mode;
            else if (name.equals(PropertyKeys.AnimationDuration))
                return ""+frameDuration;
            else if (name.equals(PropertyKeys.RepeatCount))
                return ""+loopCount;
            else if (name.equals(PropertyKeys.ImagesData))
                return prefix;
        }
        return val;
    }

    /**
     * Unlike readPropertiesXML, each recognised key reapplies the mode at once, so setting several
     * properties in a row rebuilds and restarts the animation each time.
     */
    @Override
    public boolean setPropertyValue(String name,String value)
    {
        boolean isChanged = super.setPropertyValue(name, value);
        if (!isChanged)
        {
            if (name.compareTo(PropertyKeys.AnimationType)==0)
            {
                mode = value;
                startFrame = 0;
                applyMode();
                return true;
            }
            else if (name.equals(PropertyKeys.AnimationDuration))
            {
                frameDuration = Float.parseFloat(value);
                applyMode();
                return true;
            }
            else if (name.equals(PropertyKeys.RepeatCount))
            {
                loopCount = Integer.parseInt(value);
                applyMode();
                return true;
            }
            else if (name.equals(PropertyKeys.ImagesData))
            {
                prefix = value;
                applyMode();
                return true;
            }
        }
        return isChanged;
    }

    /**
     * Set by its field initializer, which runs before the constructor body, so the scheduleRefresh
     * call in the constructor already has a handler bound to the main looper.
     */
    private Handler refreshHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Clearing pending tasks first keeps a single 25 ms chain running after repeated attach
        // calls.
        refreshHandler.removeCallbacksAndMessages(null);
        scheduleRefresh();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        refreshHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Each run invalidates the layout and posts the next run, so the chain ends only when
     * onDetachedFromWindow removes it.
     */
    private void scheduleRefresh()
    {
        refreshHandler.postDelayed(new Runnable()
        {
            public void run()
            {
                getRelativeLayout().invalidate();
                scheduleRefresh();
            }
        }, 25);
    }

    /**
     * Takes the per-frame time in milliseconds. Frames are added from startFrame to the end and
     * then from 0 up to startFrame, so drawable index 0 is frames[startFrame]; stopAnimation
     * relies on this rotation to map indexes back.
     */
    public void startAnimation(int duration)
    {
        // Stops the previous drawable and cancels its pending stop so an old timer cannot halt the
        // new animation.
        if (animation != null) animation.stop();
        if (handler != null) handler.removeCallbacks(stopRunnable);
        animation = new AnimationDrawable();
        for (int i = startFrame; i < frames.size(); i++)
        {
            BitmapDrawable frame = new BitmapDrawable(getResources(), frames.get(i).getBitmap());
            animation.addFrame(frame, duration);
        }
        for (int i = 0; i < startFrame; i++)
        {
            BitmapDrawable frame = new BitmapDrawable(getResources(), frames.get(i).getBitmap());
            animation.addFrame(frame, duration);
        }
        animation.selectDrawable(startFrame);
        imageView.setImageDrawable(animation);
        animation.start();
        // Total run time is one cycle times loopCount: 1.92 s and 3 loops give 1920 * 3 = 5760 ms
        // before stopRunnable fires.
        int duration2 = (int)(frameDuration*1000)*loopCount;
        if (duration2 > 0)
        {
            // The no-argument Handler binds to the looper of the calling thread.
            handler = new Handler();
            handler.postDelayed(stopRunnable, duration2);
        }
    }

    private Handler handler;
    private AnimationDrawable animation;
    /**
     * Stops only a running drawable and leaves its first frame, frames[startFrame], showing.
     */
    private Runnable stopRunnable = new Runnable() {public void run()
    {
        if (animation.isRunning())
        {
            animation.stop();
            imageView.setImageDrawable(animation.getFrame(0));
        }
    }};

    /**
     * Converts the drawable index of the shown frame back to a frames index: with startFrame 5, 24
     * frames and the drawable on index 20, startFrame becomes (5 + 20) % 24 = 1.
     */
    public void stopAnimation()
    {
        if (progressBar != null) progressBar.setVisibility(View.GONE);

        if (animation != null)
        {
            animation.stop();
            try
            {
                Drawable currentFrame = animation.getCurrent();
                for (int i = 0; i < animation.getNumberOfFrames(); i++)
                {
                    if (currentFrame == animation.getFrame(i))
                    {
                        startFrame = (startFrame+i)%frames.size();
                        break;
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        if (handler != null)
        {
            handler.removeCallbacks(stopRunnable);
        }
    }
}
