/*
 * Turns taps on a body-outline picture into named body-part requests by reading the colour of the
 * tapped pixel. On the first ACTION_DOWN, onTouchEvent scales the displayed bitmap to the view's
 * size with big, so touch coordinates index pixels directly, and caches that copy. A matched
 * colour is passed as a part name such as "head" or "legs" to the viewCallBack once isNetConnect
 * approves. The clickble flag gates handling: it is cleared as each event is taken and set again
 * on misses, other actions or a failed network check, but stays cleared after a request until
 * setClickble(true) is called.
 */
package cc.lanlerex.www.hyt_zsyy_yc.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.Toast;

import cc.lanlerex.www.hyt_zsyy_yc.utils.IsConnect;

public class FemaleBodyPartsImageView extends ImageView {
  /**
   * Scaled copy of the drawable's bitmap, built once on the first press and reused for every later
   * lookup.
   */
  private Bitmap bitmap;
  /**
   * -1 marks the view size as not yet read; once set on the first press it is not read again, so
   * the cached bitmap keeps that first size.
   */
  private int width = -1;
  private int height = -1;
  private viewCallBack callBack = null;
  /**
   * While false, every event goes straight to the ImageView handling.
   */
  private Boolean clickble = true;
  private String TAG = "FemaleBodyPartsImageView";
  private Context context;

  /**
   * Receives the context and a part name chosen from the tapped colour; implementations decide
   * what to open.
   */
  public interface viewCallBack {

    public void startPartActivity(Context context, String activityName);
  }

  public FemaleBodyPartsImageView(Context context) {
    super(context);
    this.context = context;
  }

  public FemaleBodyPartsImageView(Context context, viewCallBack callBack) {
    super(context);
    this.context = context;
    this.callBack = callBack;
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    boolean result = true;
    if (clickble) {
      // Cleared before the action is inspected, so later presses are ignored until one of the
      // reset paths below or setClickble restores it.
      clickble = false;
      int action = event.getAction();
      switch (action) {
        case MotionEvent.ACTION_DOWN:
          int x = (int) event.getX();
          int y = (int) event.getY();
          // Runs only on the first press and needs the current drawable to be a BitmapDrawable,
          // since the cast throws otherwise.
          if (width ==-1 || height ==-1) {
            Drawable d = getDrawable().getCurrent(); // 获得图片
            bitmap = ((BitmapDrawable) d).getBitmap();
            width = getWidth();
            height = getHeight();
            bitmap = big(bitmap, width,height); //使图片充满控件
          }
          // The bounds check against the cached size keeps getPixel from throwing for coordinates
          // outside the scaled bitmap.
          if(bitmap !=null && x>=0 && y>=0 &&x<width &&y<height ){
            // each body part is painted in its own colour
            int pixel = bitmap.getPixel(x, y);

            // Matching is exact, so a pixel whose colour was blended by the filtered scaling in
            // big, for example at a region border, falls to the default branch.
            switch (pixel) {
              case 0xff4f96d2:
                Log.e(TAG, "点击了头部");
                if (isNetConnect(context)) {
                  callBack.startPartActivity(context, "head");
                }
                break;
              case 0xff87b939:
                Log.e(TAG, "点击了胸部");
                if (isNetConnect(context)) {
                  callBack.startPartActivity(context, "chest");
                }
                break;
              case 0xffdd38e7:
                Log.e(TAG, "点击了颈部");
                if (isNetConnect(context)) {
                  callBack.startPartActivity(context, "neck");
                }
                break;
              case 0xff4976dd:
                Log.e(TAG, "点击了腰部");
                if (isNetConnect(context)) {
                  callBack.startPartActivity(context, "waist");
                }
                break;
              case 0xff28cd72:
                Log.e(TAG, "点击了背部");
                if (isNetConnect(context)) {
                  callBack.startPartActivity(context, "back");
                }
                break;
              case 0xff1384c5:
                Log.e(TAG, "点击了后背头部");
                if (isNetConnect(context)) {
                  callBack.startPartActivity(context, "head_back");
                }
                break;
              case 0xffffb96f:
                Log.e(TAG, "点击了腿部");
                if (isNetConnect(context)) {
                  callBack.startPartActivity(context, "legs");
                }
                break;
              case 0xffcb8944:
                Log.e(TAG, "点击了臀部");
                if (isNetConnect(context)) {
                  callBack.startPartActivity(context, "tunbu");
                }
                break;
              case 0xff2c51a6:
                Log.e(TAG, "点击了会阴");
                if (isNetConnect(context)) {
                  callBack.startPartActivity(context, "huiyin");
                }
                break;
              case 0xff41c6ab:
                Log.e(TAG, "点击了胃部");
                if (isNetConnect(context)) {
                  callBack.startPartActivity(context, "stomach");
                }
                break;
              case 0xffa6bdff:
                Log.e(TAG, "点击了胳膊");
                if (isNetConnect(context)) {
                  callBack.startPartActivity(context, "arms");
                }
                break;
              // A colour that matches no part re-enables clicks and lets ImageView handle the
              // press, so it is not consumed here.
              default:
                clickble = true;
                result = super.onTouchEvent(event);// 不消耗事件
                break;
            }
          } else {
            // An out-of-bounds press re-enables clicks, but result stays true, so the event is
            // still consumed.
            clickble = true;
          }
          break;
        // Any action other than a press only passes through, restoring the flag it just cleared.
        default:
          clickble = true;
          result = super.onTouchEvent(event);// 不消耗事件
          break;
      }
    } else {
      // Reached for every event after a part request until setClickble(true) is called.
      result = super.onTouchEvent(event);// 不消耗事件
    }
    return result;
  }

  // 图片使之充满控件
  public static Bitmap big(Bitmap bitmap, float width, float height) {
    // Each axis is scaled on its own, so the aspect ratio is not kept: a 200x400 bitmap in a
    // 600x800 view gives sx 3.0 and sy 2.0 and a filtered 600x800 result.
    int w = bitmap.getWidth();
    int h = bitmap.getHeight();
    float sx = width / w;
    float sy = height / h;
    Matrix matrix = new Matrix();
    matrix.postScale(sx, sy);
    return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
  }

  /**
   * Callers use this to re-enable part selection, because onTouchEvent leaves the flag false after
   * a matched part.
   */
  public void setClickble(Boolean clickble) {
    this.clickble = clickble;
  }

  // 判断网络状态
  private boolean isNetConnect(Context context) {
    // Returns true when IsConnect reports a network; otherwise it shows a long toast and
    // re-enables clicks so the user can tap again.
    boolean netState = true;
    if (!IsConnect.isNetworkConnected()) {
      Toast.makeText(context, "网络不可用，请检查网络", Toast.LENGTH_LONG).show();
      netState = false;
      clickble = true;
    }

    return netState;
  }
}
