package android.support.v7.app;

/**
 * Stand-in for the support library's AppCompatActivity (com.android.support is not on Maven Central).
 * uCrop's UCropActivity extends it, and UCrop.start names UCropActivity in its intent, which loads
 * the class; the crop screen itself does not run here (a run delivers the crop's result).
 */
public class AppCompatActivity extends androidx.appcompat.app.AppCompatActivity {
}
