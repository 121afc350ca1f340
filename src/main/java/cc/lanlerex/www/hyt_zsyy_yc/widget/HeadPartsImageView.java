/*
 * Maps taps on a head picture to named head parts by sampling the colour under the finger. The
 * first ACTION_DOWN copies the drawable's bitmap, scales it to the view's size with big and caches
 * it, so touch coordinates can be used as pixel coordinates. A pixel matching one of six part
 * colours sends a name such as "eyes" or "mouth" to the viewCallBack after isNetConnect confirms a
 * network. The clickble flag blocks further handling from the moment an event is taken, and only
 * misses, other actions, a network failure or setClickble(true) reopen it.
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

public class HeadPartsImageView extends ImageView {

  /**
   * Bitmap scaled to the view, created on the first press and never rebuilt.
   */
  private Bitmap bitmap;
  /**
   * -1 means the view size has not been captured yet.
   */
  private int width = -1;
  private int height = -1;
  private viewCallBack callBack = null;
  /**
   * When false, onTouchEvent hands every event to ImageView without sampling.
   */
  private Boolean clickble = true;
  private String TAG = "HeadPartsImageView";
  private Context context;

  /**
   * Called with a part name taken from the tapped colour.
   */
  public interface viewCallBack {
    public void startPartActivity(Context context, String activityName);
  }

  public HeadPartsImageView(Context context) {
    super(context);
    this.context = context;
  }

  public HeadPartsImageView(Context context, viewCallBack callBack) {
    super(context);
    this.context = context;
    this.callBack = callBack;
  }

  @Override public boolean onTouchEvent(MotionEvent event) {
    boolean result = true;
    if (clickble) {
      // Cleared up front, so a successful part request leaves later taps unhandled until
      // setClickble(true).
      clickble = false;
      int action = event.getAction();
      switch (action) {
        case MotionEvent.ACTION_DOWN:
          int x = (int) event.getX();
          int y = (int) event.getY();
          // First press only; the drawable must be a BitmapDrawable or the cast throws.
          if (width ==-1 || height ==-1) {
            Drawable d = getDrawable().getCurrent(); // 获得图片
            bitmap = ((BitmapDrawable) d).getBitmap();
            width = getWidth();
            height = getHeight();
            bitmap = big(bitmap, width, height); //使图片充满控件
          }
          // Keeps getPixel inside the scaled bitmap's bounds.
          if(bitmap !=null && x>=0 && y>=0 &&x<width &&y<height ){
            // each head part is painted in its own colour
            int pixel = bitmap.getPixel(x, y);
            // Logs each sampled pixel value on any in-bounds press.
            Log.e(TAG, pixel + "----------65536");
            // Only exact colour matches count, so edge pixels blended by the filtered scaling fall
            // through to default.
            switch (pixel) {
              case 0xff57e0f9:
                Log.e(TAG, "点击了颅骨");
                if (isNetConnect(context)) {
                  callBack.startPartActivity(context, "lugu");
                }
                break;
              case 0xfff04cad:
                Log.e("TAG", "点击了眼睛");
                if (isNetConnect(context)) {
                  callBack.startPartActivity(context, "eyes");
                }
                break;
              case 0xffff7c00:
                Log.e("TAG", "点击了鼻子");
                if (isNetConnect(context)) {
                  callBack.startPartActivity(context, "nose");
                }
                break;
              case 0xffc9e643:
                Log.e(TAG, "点击了脸部");
                if (isNetConnect(context)) {
                  callBack.startPartActivity(context, "face");
                }
                break;
              case 0xff46cb81:
                Log.e("TAG", "点击了耳朵");
                if (isNetConnect(context)) {
                  callBack.startPartActivity(context, "ears");
                }
                break;
              case 0xff4c97f3:
                Log.e("TAG", "点击了嘴");
                if (isNetConnect(context)) {
                  callBack.startPartActivity(context, "mouth");
                }
                break;
              // Unmatched colour: clicks reopen and ImageView gets the event.
              default:
                clickble = true;
                result = super.onTouchEvent(event);
                break;
            }
          } else {
            // Outside the bitmap, clicks reopen but the event is still reported as consumed.
            clickble = true;
          }
          break;
        default:
          clickble = true;
          result = super.onTouchEvent(event);// 不消耗事件
          break;
      }
    } else {
      // Taken while a request is pending or another event was being handled.
      result = super.onTouchEvent(event);// 不消耗事件
    }
    return result;
  }

  // 图片使之充满控件
  public static Bitmap big(Bitmap bitmap, float width, float height) {
    // Scales width and height independently: a 300x300 bitmap in a 600x900 view gives sx 2.0, sy
    // 3.0 and a 600x900 copy.
    int w = bitmap.getWidth();
    int h = bitmap.getHeight();
    float sx = width / w;
    float sy = height / h;
    Matrix matrix = new Matrix();
    matrix.postScale(sx, sy);
    return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
  }

  /**
   * Lets callers reopen tap handling after a part request.
   */
  public void setClickble(Boolean clickble) {
    this.clickble = clickble;
  }

  // 判断网络状态
  private boolean isNetConnect(Context context) {
    // On no network it shows a long toast, reopens clicks and returns false, so the part request
    // is skipped.
    boolean netState = true;
    if (!IsConnect.isNetworkConnected()) {
      Toast.makeText(context, "网络不可用，请检查网络", Toast.LENGTH_LONG).show();
      netState = false;
      clickble = true;
    }
    return netState;
  }
}
