/*
 * Displays the image whose Uri arrives as the launching intent's data and, once layout has run,
 * makes the crop box square. The action bar gets a done button next to the title.
 */
package cn.sollelor.jizhang.ui.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import cn.sollelor.jizhang.R;
import cn.sollelor.jizhang.ui.ActionBarManager;
import cn.sollelor.jizhang.util.Logger;

import com.qmuiteam.qmui.layout.QMUILinearLayout;

public class UserInfoUploadAvatarActivity extends AppCompatActivity {
	private QMUILinearLayout mCropBox;
	private ImageView mImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info_upload_avatar);

		ActionBarManager actionBarManager = new ActionBarManager(this, "裁剪");
		actionBarManager.addActionButton(R.drawable.ic_check_checked_24, "完成", new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		mImageView = findViewById(R.id.image);

		mCropBox = findViewById(R.id.crop_box);
		// post() defers this until after the first layout pass; before that, getWidth() returns 0
		// and the box would get zero height.
		mCropBox.post(() -> {
			ViewGroup.LayoutParams params = mCropBox.getLayoutParams();
			// 高度跟宽度一样
			params.height = mCropBox.getWidth();
			mCropBox.setLayoutParams(params);
			// Logs the measured width and height to confirm the box came out square.
			Logger.i("=========================" + mCropBox.getWidth());
			Logger.i("=========================" + mCropBox.getHeight());
		});

		Intent intent = getIntent();
		Uri uri = intent.getData();
		mImageView.setImageURI(uri);
	}
}
