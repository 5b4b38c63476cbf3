/*
 * Shows the signed-in user's profile as three setting lists built from values in UserPrefsHelper,
 * and sends each row tap to an editor: dialogs and bottom sheets for nickname, sex and mobile, a
 * camera-or-gallery picker for the avatar, WeChat authorization for binding, and other activities
 * for password and account closing. Field edits go to the modifyInfo endpoint through
 * ModifyRequestCallback, which writes the returned fields back to the prefs and rebuilds the
 * lists. The avatar path runs through activity results: pick or capture, crop with uCrop into a
 * cache file, fetch an upload token, post the file, then save the returned key as the avatar URL.
 */
package cn.sollelor.jizhang.ui.user;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.sollelor.jizhang.CZGlobal;
import cn.sollelor.jizhang.Constants;
import cn.sollelor.jizhang.R;
import cn.sollelor.jizhang.http.HttpRequest;
import cn.sollelor.jizhang.http.HttpRequestCallback;
import cn.sollelor.jizhang.prefs.UserPrefsHelper;
import cn.sollelor.jizhang.ui.ActionBarManager;
import cn.sollelor.jizhang.view.SettingListView;
import cn.sollelor.jizhang.wxapi.WXAPICallback;

import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class UserInfoActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
	private UserPrefsHelper mUserPrefsHelper;

	private LinearLayout mSettingList;
	private LinearLayout mSettingList2;
	private LinearLayout mSettingList3;

	private SettingListView mSettingListView;
	private SettingListView mSettingListView2;
	private SettingListView mSettingListView3;

	/**
	 * RC_P_CAMERA_AVATAR is a permission request code and RC_A_AVATAR_SELECT an activity request
	 * code; both are 1, but they arrive through separate callbacks (onPermissionsGranted versus
	 * onActivityResult), so they do not clash.
	 */
	private final String[] PERMS_AVATAR_FROM_CAMERA = { Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE };
	private final int RC_P_CAMERA_AVATAR = 1;
	private final int RC_A_AVATAR_SELECT = 1;
	private final int RC_A_AVATAR_CAMERA = 2;
	/**
	 * Set just before the camera is launched and read back in onActivityResult, because the
	 * capture intent writes its image to this file instead of returning it in the result data.
	 */
	private Uri mAvatarCameraUri;
	private Uri mAvatarCropUri;
	/**
	 * Random state sent with the WeChat auth request; bindWxCallback accepts only a response that
	 * echoes it, then nulls it so each state is honoured once.
	 */
	private String mWxAuthState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_personal);

		mUserPrefsHelper = new UserPrefsHelper(this);

		new ActionBarManager(this, "个人信息");

		mSettingList = findViewById(R.id.setting_list);
		mSettingListView = new SettingListView(this, mSettingList);

		mSettingList2 = findViewById(R.id.setting_list2);
		mSettingListView2 = new SettingListView(this, mSettingList2);

		mSettingList3 = findViewById(R.id.setting_list3);
		mSettingListView3 = new SettingListView(this, mSettingList3);

		loadSettingList();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Rebuilding on restart shows values that other activities (password, mobile binding) may
		// have changed while this one was hidden.
		loadSettingList();
	}

	private void loadSettingList() {
		// Each of the three blocks calls reload() before adding its rows, and the whole method
		// also runs after every successful edit.
		mSettingListView.reload();
		mSettingListView.addStringItem("头像", null, null, mUserPrefsHelper.getUserAvatarurl(), null, true);
		mSettingListView.addStringItem("ID", null, mUserPrefsHelper.getUserUid(), null, null, false);
		mSettingListView.addStringItem("昵称", null, mUserPrefsHelper.getUserNiceName(), null, null, true);
		mSettingListView.addStringItem("性别", null, Constants.getSexText(mUserPrefsHelper.getUserSex()), null, null, true);
		mSettingListView.addStringItem("手机号", null, mUserPrefsHelper.getUserMobile(), null, "绑定手机", true);
		mSettingListView.addStringItem("微信", null, mUserPrefsHelper.getWxNickname(), null, "绑定微信", true);
		mSettingListView.hideLastItemSeparator();
		// The switch matches on the same title strings passed to addStringItem above, so a renamed
		// row title needs its case label changed too; the ID row has no case and does nothing.
		mSettingListView.setOnClickItemListener((v, tag) -> {
			switch (tag) {
				case "头像":
					modifyAvatarOnClick();
					break;
				case "微信":
					bindWx();
					break;
				case "性别":
					modifySex();
					break;
				case "昵称":
					modifyNiceName();
					break;
				case "手机号":
					modifyMobile();
					break;
			}
		});

		mSettingListView2.reload();
		// The row title depends on whether the account already has a password; the tapped title
		// then picks mode 1 (change) or 0 (set) for UserChangePasswordActivity.
		if (mUserPrefsHelper.getIsHasPwd()) {
			mSettingListView2.addStringItem("修改密码", null, null, null, null, true);
		} else {
			mSettingListView2.addStringItem("设置密码", null, null, null, null, true);
		}
		mSettingListView2.hideLastItemSeparator();
		mSettingListView2.setOnClickItemListener((v, tag) -> {
			Intent intent = new Intent(UserInfoActivity.this, UserChangePasswordActivity.class);

			switch (tag) {
				case "修改密码":
					intent.putExtra("mode", 1);
					startActivity(intent);
					break;
				case "设置密码":
					intent.putExtra("mode", 0);
					startActivity(intent);
					break;
			}
		});

		mSettingListView3.reload();
		mSettingListView3.addStringItem("注销账号", null, null, null, null, true);
		// Only one row exists in this list, so any tap opens the close-account screen without
		// checking the title.
		mSettingListView3.setOnClickItemListener((v, title) -> {
			Intent intent = new Intent(UserInfoActivity.this, UserCloseActivity.class);
			startActivity(intent);
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Gallery picks return a content Uri in the result data; a null intent is skipped, so
		// nothing is cropped.
		if (requestCode == RC_A_AVATAR_SELECT && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				toUCrop(data.getData());
			}
		} else if (requestCode == RC_A_AVATAR_CAMERA && resultCode == Activity.RESULT_OK) {
			// Camera results carry no data, so the Uri saved before launch is cropped instead.
			toUCrop(mAvatarCameraUri);
		} else if (requestCode == UCrop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
			// A successful crop hands the output Uri on to the upload flow.
			uploadAvatar(UCrop.getOutput(data));
		} else if (requestCode == UCrop.REQUEST_CROP && resultCode == UCrop.RESULT_ERROR) {
			Toast.makeText(this, "裁剪头像失败", Toast.LENGTH_SHORT).show();
		}
	}

	private void toUCrop(Uri uri) {
		// Each crop overwrites the same cache file, and uploadAvatar later reads that file by this
		// same name.
		mAvatarCropUri = Uri.fromFile(new File(getCacheDir().getAbsolutePath(), "me_avatar_crop.jpg"));

		UCrop.Options options = new UCrop.Options();
		options.setShowCropGrid(false);
		options.setHideBottomControls(true);
		// Forces a square crop and caps the result at 1080×1080 pixels.
		UCrop.of(uri, mAvatarCropUri)
				.withAspectRatio(1, 1)
				.withMaxResultSize(1080, 1080)
				.withOptions(options)
				.start(this);
	}

	private void modifyAvatarOnClick() {
		QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(this);
		builder.setSkinManager(QMUISkinManager.defaultInstance(this))
				.setAddCancelBtn(true)
				.setGravityCenter(true)
				.setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
					@Override
					public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
						// The camera item only requests permissions here; the capture intent
						// itself is launched from onPermissionsGranted once they are held.
						if (position == 0) {
							EasyPermissions.requestPermissions(UserInfoActivity.this, "拍照上传头像需要相机和文件访问权限", RC_P_CAMERA_AVATAR, PERMS_AVATAR_FROM_CAMERA);
						} else if (position == 1) {
							Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							intent.setType("image/*");
							startActivityForResult(intent, RC_A_AVATAR_SELECT);
						}
						dialog.dismiss();
					}
				});
		builder.addItem("拍照");
		builder.addItem("从相册选择");
		QMUIBottomSheet sheet = builder.build();
		sheet.show();
	}

	private void modifyNiceName() {
		QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(this);
		builder.setTitle("修改昵称")
				.setPlaceholder("请输入昵称")
				.setDefaultText(mUserPrefsHelper.getUserNiceName())
				.setInputType(InputType.TYPE_CLASS_TEXT)
				.addAction("取消", new QMUIDialogAction.ActionListener() {
					@Override
					public void onClick(QMUIDialog dialog, int index) {
						dialog.dismiss();
					}
				})
				.addAction("确定", new QMUIDialogAction.ActionListener() {
					@Override
					public void onClick(QMUIDialog dialog, int index) {
						CharSequence text = builder.getEditText().getText();
						// Empty input shows a toast and leaves the dialog open; only a non-empty
						// nickname is sent, as the single "nicename" parameter.
						if (text != null && text.length() > 0) {
							HttpRequest request = new HttpRequest("https://api.ledger.example/api/user/modifyInfo.php", UserInfoActivity.this);
							request.addParams("nicename", text);
							request.request(new ModifyRequestCallback());
							dialog.dismiss();
						} else {
							Toast.makeText(UserInfoActivity.this, "请输入昵称", Toast.LENGTH_SHORT).show();
						}
					}
				})
				.show();
		// Places the cursor after the prefilled nickname.
		builder.getEditText().setSelection(mUserPrefsHelper.getUserNiceName().length());
	}

	private void modifySex() {
		QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(this);
		builder.setSkinManager(QMUISkinManager.defaultInstance(this))
				.setAddCancelBtn(true)
				.setGravityCenter(true)
				.setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
					@Override
					public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
						HttpRequest request = new HttpRequest("https://api.ledger.example/api/user/modifyInfo.php", UserInfoActivity.this);
						// The item position is sent as the sex value, so the order of the addItem
						// calls below fixes the mapping: 0, 1 and 2 for the three items in order;
						// reordering them changes what is stored.
						request.addParams("sex", position);
						request.request(new ModifyRequestCallback());
						dialog.dismiss();
					}
				});
		builder.addItem("保密");
		builder.addItem("男");
		builder.addItem("女");
		QMUIBottomSheet sheet = builder.build();
		sheet.show();
	}

	private void modifyMobile() {
		QMUIBottomSheet.BottomListSheetBuilder builder = new QMUIBottomSheet.BottomListSheetBuilder(this);
		builder.setSkinManager(QMUISkinManager.defaultInstance(this))
				.setAddCancelBtn(true)
				.setGravityCenter(true)
				.setOnSheetItemClickListener(new QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener() {
					@Override
					public void onClick(QMUIBottomSheet dialog, View itemView, int position, String tag) {
						Intent intent;
						// The tag here is the item's text, and only one of the two items is added
						// below, depending on whether a mobile number is stored.
						if (tag.equals("更换手机号")) {
							intent = new Intent(UserInfoActivity.this, UserAuthenticationActivity.class);
							startActivity(intent);
						} else if (tag.equals("绑定手机号")) {
							intent = new Intent(UserInfoActivity.this, UserBindMobileActivity.class);
							intent.putExtra("mode", 1);
							startActivity(intent);
						}
						dialog.dismiss();
					}
				});
		if (mUserPrefsHelper.getUserMobile().equals("")) {
			builder.addItem("绑定手机号");
		} else {
			builder.addItem("更换手机号");
		}
		QMUIBottomSheet sheet = builder.build();
		sheet.show();
	}

	private void bindWx() {
		// Runs only when no WeChat nickname is stored; on an already-bound account the tap has no
		// effect.
		if (mUserPrefsHelper.getWxNickname().equals("")) {
			((CZGlobal) getApplication()).wxapiCallback = new bindWxCallback();

			// The callback is placed on the application object before the request is sent, so the
			// code receiving the WeChat response can reach bindWxCallback.
			IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
			api.registerApp("YOUR_WX_APP_ID");

			if (api != null && api.isWXAppInstalled()) {
				final SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				// A fresh state is made for every request, replacing any earlier one that was
				// never answered.
				mWxAuthState = newWxAuthState();
				req.state = mWxAuthState;
				api.sendReq(req);
			} else {
				Toast.makeText(this, "未安装微信", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Hex-encodes 16 random bytes into a 32-character lowercase string; for example, byte -1
	 * formats as "ff" and byte 10 as "0a".
	 */
	private static String newWxAuthState() {
		byte[] bytes = new byte[16];
		new SecureRandom().nextBytes(bytes);
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	/**
	 * Takes a View so it can serve as a click handler; it clears the login flag and then starts
	 * the login screen with NEW_TASK and CLEAR_TASK, which removes this task's activities so Back
	 * cannot return here.
	 */
	public void onClickSignOut(View v) {
		QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
		builder.setMessage("确定退出登录？")
				.addAction("取消", (dialog, index) -> dialog.dismiss())
				.addAction("确定", (dialog, index) -> {
					dialog.dismiss();
					mUserPrefsHelper.putUserIsLogin(false);

					Intent intent = new Intent(this, LoginMobileActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
				})
				.show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Passes the result to EasyPermissions, which calls onPermissionsGranted or
		// onPermissionsDenied on this activity.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
		// The granted callback can report only some of the requested permissions, so all of them
		// are checked again before the camera is used.
		if (requestCode == RC_P_CAMERA_AVATAR && EasyPermissions.hasPermissions(this, PERMS_AVATAR_FROM_CAMERA)) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
				StrictMode.setVmPolicy(builder.build());
				builder.detectFileUriExposure();
			}

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes to a fixed file at the external storage root, referenced as a file
			// Uri.
			mAvatarCameraUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "me_avatar_camera.jpg"));
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mAvatarCameraUri);
			startActivityForResult(intent, RC_A_AVATAR_CAMERA);
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

	}

	/**
	 * Shared by every modifyInfo request: it shows a centred failure toast or stores whichever
	 * profile fields came back.
	 */
	class ModifyRequestCallback implements HttpRequestCallback {
		@Override
		public void onFailure(int code, final String message) {
			runOnUiThread(() -> {
				String text;
				// A failure reported by the server shows the server's message; any other code
				// shows the generic network error string.
				if (code == HttpRequestCallback.ErrorCode.SERVER_RETURN_FAIL) {
					text = "修改失败，" + message;
				} else {
					text = "修改失败，" + getString(R.string.network_error);
				}
				Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			});
		}

		@Override
		public void onSuccess(JSONObject res) {
			// Prefs are updated and the lists rebuilt on the UI thread, because loadSettingList
			// creates and changes views.
			runOnUiThread(() -> {
				try {
					// Only fields present in the response are stored, which lets the nickname, sex
					// and avatar edits all use this one callback.
					if (res.has("nicename")) {
						mUserPrefsHelper.putUserNiceName(res.getString("nicename"));
					}
					if (res.has("sex")) {
						mUserPrefsHelper.putUserSex(res.getInt("sex"));
					}
					if (res.has("avatarUrl")) {
						mUserPrefsHelper.putUserAvatarurl(res.getString("avatarUrl"));
					}
					loadSettingList();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			});
		}
	}

	/**
	 * Runs in three steps: request an upload token for type "avatar", post the cropped file with
	 * the returned resourceKey and token as a multipart form, then send the key from the upload
	 * response to modifyInfo as avatarUrl.
	 */
	private void uploadAvatar(Uri uri) {
		HttpRequest request = new HttpRequest("https://api.ledger.example/api/user/getUploadToken.php", this);
		request.addParams("type", "avatar");
		request.request(new HttpRequestCallback() {
			@Override
			public void onFailure(int code, String message) {

			}

			@Override
			public void onSuccess(JSONObject res) {
				try {
					String uploadToken = res.getString("uploadToken");

					// The file is opened by its fixed cache path, the same one toUCrop writes to.
					File file = new File(getCacheDir().getAbsolutePath(), "me_avatar_crop.jpg");
					OkHttpClient client = new OkHttpClient();
					RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpg"), file);
					RequestBody multipartBody = new MultipartBody.Builder()
							.setType(MultipartBody.FORM)
							.addFormDataPart("file", file.getParent(), fileBody)
							.addFormDataPart("key", res.getString("resourceKey"))
							.addFormDataPart("token", uploadToken)
							.build();
					Request requestUpload = new Request.Builder().url("https://upload.qiniup.com").post(multipartBody).build();
					// execute() blocks until the upload finishes, on whichever thread delivers
					// this onSuccess.
					Response responseUpload = client.newCall(requestUpload).execute();
					// A non-200 upload skips the profile update, but the response is still closed
					// below.
					if (responseUpload.code() == 200) {
						String userAvatarurl = new JSONObject(responseUpload.body().string()).getString("key");

						HttpRequest request = new HttpRequest("https://api.ledger.example/api/user/modifyInfo.php", UserInfoActivity.this);
						request.addParams("avatarUrl", userAvatarurl);
						request.request(new ModifyRequestCallback());
					}
					responseUpload.close();
				} catch (JSONException | IOException e) {
					e.printStackTrace();
					// JSON and I/O errors are routed to the shared failure toast with code 0.
					new ModifyRequestCallback().onFailure(0, e.getMessage());
				}
			}
		});
	}

	class bindWxCallback implements WXAPICallback {
		@Override
		public void onResp(BaseResp resp) {
			// Only a successful response is handled; any other errCode is ignored without
			// feedback.
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				SendAuth.Resp authResp = (SendAuth.Resp) resp;
				String expectedState = mWxAuthState;
				// A response whose state is missing or does not match the pending one is dropped
				// before the code is used.
				if (expectedState == null || !expectedState.equals(authResp.state)) {
					return;
				}
				mWxAuthState = null;
				String code = authResp.code;

				HttpRequest request = new HttpRequest("https://api.ledger.example/api/user/bindWx.php", UserInfoActivity.this);
				// The one-time authorization code is passed to the backend bindWx endpoint.
				request.addParams("code", code);
				request.request(new HttpRequestCallback() {
					@Override
					public void onFailure(int code, final String message) {
						runOnUiThread(() -> Toast.makeText(UserInfoActivity.this, message, Toast.LENGTH_SHORT).show());
					}

					@Override
					public void onSuccess(JSONObject res) {
						UserPrefsHelper prefsHelper = new UserPrefsHelper(UserInfoActivity.this);
						try {
							// The nickname is saved before the list is rebuilt, so the WeChat row
							// shows it and later taps on that row do nothing.
							prefsHelper.putWxNickname(res.getString("wx_nickname"));
							runOnUiThread(() -> loadSettingList());
						} catch (JSONException e) {
							runOnUiThread(() -> Toast.makeText(UserInfoActivity.this, "绑定处理失败", Toast.LENGTH_SHORT).show());
							e.printStackTrace();
						}
					}
				});
			}
		}
	}
}
