/*
 * Moves a user's exported JSON data to the API server. The user picks a .json file, which is
 * parsed into a JSONObject; the stored login hash is added, and the result is posted with a
 * freshly fetched Firebase ID token. The chooser's result goes to callUploadJsonFile, which
 * obtains the token asynchronously and then calls uploadJsonFile; that method reads the file
 * through createJSONFromFile and enqueues the Retrofit call. While a request is in flight the
 * loading indicator is visible and the choose button is disabled. A 200 response with a JSON body
 * closes the screen.
 */
package com.jalvizo.wishcare;

import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GetTokenResult;
import com.obsez.android.lib.filechooser.ChooserDialog;
import com.orhanobut.logger.Logger;
import com.jalvizo.wishcare.databinding.SettingJsonUploadBinding;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingJsonUpload extends AppCompatActivity {
    /**
     * Application object; supplies the theme color, the stored login hash and the Retrofit API
     * interface used for the upload.
     */
    ShareApplication ShareApp;
    /**
     * Data-binding handle for setting_json_upload, assigned in onCreate and used from the network
     * callbacks to toggle the indicator and button.
     */
    private SettingJsonUploadBinding binding;

    /**
     * 툴바의 홈(뒤로가기) 버튼 클릭을 처리하는 부분
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home id is the up arrow enabled on the toolbar in onCreate.
        if(item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ShareApp = (ShareApplication)this.getApplication();
        ShareApp.setAppTheme(this);
        // 코드분석 포인트 #1.1. 내비게이션 바의 배경색을 검은색으로 주는 부분
        getWindow().setNavigationBarColor(ContextCompat.getColor(this,R.color.caldroid_black));

        //코드분석 포인트 #1.2. 이하 상태바 영역에 검은색을 표시하고 위의 내비게이션 바와 같은 색으로 설정하는 부분
        //  코드분석 포인트 #1.2.1. 반투명 상태바 플래그를 해제하는 부분
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //  코드분석 포인트 #1.2.2. 시스템 바의 배경을 앱이 그리도록 안드로이드 한테 알려주는 부분
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //  코드분석 포인트 #1.2.3. 상태바 배경색을 검은색으로 주고 위에 내비게이션 바와 같은 색을 만들어 냄
        getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.caldroid_black));
        // Theme and window setup above run before super.onCreate, so they apply when the layout is
        // inflated below.
        super.onCreate(savedInstanceState);

        //  코드분석 포인트 #1.3. 파일 읽기/쓰기 권한을 확인하는 부분
        ShareApp.checkPermissionFileReadWrite(this);

        binding = DataBindingUtil.setContentView(this, R.layout.setting_json_upload);
        setSupportActionBar((Toolbar)findViewById(R.id.tool_bar));
        getSupportActionBar().setTitle("D.Health 데이터 이전");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Hidden until an upload starts; uploadJsonFile shows it, and the response, failure and
        // exception paths hide it again.
        binding.avloadingIndicatorView.setVisibility(View.INVISIBLE);

        // 백업 파일 선택 버튼 설정 부분
        binding.fbGetBackupFile.setRadius(100);
        binding.fbGetBackupFile.setBackgroundColor(ShareApp.THEME_colorPrimary);
        binding.fbGetBackupFile.setFocusBackgroundColor(getResources().getColor(R.color.caldroid_white));
        binding.fbGetBackupFile.setOnClickListener(new View.OnClickListener() {
            /**
             * 백업 json 파일을 선택하여 업로드하는 함수를 호출하는 부분
             */
            @Override
            public void onClick(View v) {

                // Opens a file chooser at the external storage root filtered to the json
                // extension; both navigation callbacks return true, so any directory may be
                // entered or left.
                new ChooserDialog().with(SettingJsonUpload.this)
                        .withStartFile(Environment.getExternalStorageDirectory().getAbsolutePath())
                        .withFilter(false, false, "json")
                        .withNavigateUpTo(new ChooserDialog.CanNavigateUp() {
                            @Override
                            public boolean canUpTo(File dir) {
                                return true;
                            }
                        })
                        .withNavigateTo(new ChooserDialog.CanNavigateTo() {
                            @Override
                            public boolean canNavigate(File dir) {

                                return true;
                            }
                        })
                        .withChosenListener(new ChooserDialog.Result() {
                            @Override
                            public void onChoosePath(String path, File pathFile) {

                                // The chosen path starts the token-then-upload chain.
                                callUploadJsonFile(path);
                            }
                        })
                        .build()
                        .show();

            }
        });
    }

    /**
     * Fetches a Firebase ID token for the signed-in user and hands it, with the file path, to
     * uploadJsonFile. If no user is signed in, getCurrentUser returns null and the call throws;
     * the exception is only logged, so nothing is uploaded and the UI is left unchanged.
     */
    public void callUploadJsonFile(String pathName) {
        try {

            // 파이어베이스 ID 토큰을 받아서 업로드를 호출하는 부분
            FirebaseAuth mAuth =  FirebaseAuth.getInstance();
            // Passing true forces a token refresh instead of reusing a cached one.
            mAuth.getCurrentUser().getIdToken(true)
                    .addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                        @Override
                        public void onComplete(@NonNull Task<GetTokenResult> task) {

                            // An unsuccessful task does nothing here; the failure listener below
                            // logs it.
                            if(task.isSuccessful())
                            {
                                String idToken = task.getResult().getToken();
                                // Prefixed with the Bearer scheme, e.g. token "abc" becomes
                                // "Bearer abc", which backupJson receives as its access key.
                                String idTokenFixed = "Bearer "+idToken;
                                uploadJsonFile(idTokenFixed, pathName);
                            }
                        }
                    })
                    .addOnFailureListener(
                            e -> Logger.e("Token failed from main thread single " + e.toString())


                    );
        }catch(Exception ex){
            Logger.e(ex.toString());
        }
    }

    /**
     * 선택한 json 파일을 읽어 API 서버에 업로드하는 부분
     * @param apiAccessKey : API 서버에 접근하는 Bearer 액세스 토큰
     * @param jsonUrl : 업로드할 json 파일의 경로
     */
    private void uploadJsonFile(String apiAccessKey, String jsonUrl) {
        try {

            // The UI is locked before the file is read, so a read or parse failure below must
            // unlock it again in the outer catch.
            binding.avloadingIndicatorView.setVisibility(View.VISIBLE);
            binding.fbGetBackupFile.setEnabled(false);
            Toast.makeText(SettingJsonUpload.this, "처리하는데 시간이 걸릴 수 있습니다.\n 2~3분 소요예정...\n마칠때까지 잠시만 기다려주세요.", Toast.LENGTH_LONG).show();

            JSONObject jsonBody = new JSONObject();
            // createJSONFromFile returns null when the file cannot be read or is not a JSON
            // object. The put on the next line then throws a NullPointerException, and the outer
            // catch turns it into a retry toast with the button re-enabled.
            jsonBody = createJSONFromFile(jsonUrl);
            // Adds the stored login hash under "sha1", or an empty string if none is stored; it
            // replaces any "sha1" key already in the file.
            jsonBody.put("sha1", ShareApp.pref.getString("PREF_LOGIN_UID_SHA1", ""));
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody.toString());

            if (apiAccessKey.length() <= 0) return;

            // The call runs asynchronously; this method returns right away, and the UI is restored
            // only in the callbacks.
            ShareApp.apiInterfaceFirebase.backupJson(apiAccessKey, requestBody).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    try {
                        Logger.i(response.toString());
                        if (response.isSuccessful() == true) {
                        /**
                         * 성공했을때
                         */


                            if (response.code() == 200) {
                                // The body is read once as a string. It must be a JSON object for
                                // the screen to close; otherwise the JSONException branch keeps
                                // the screen open for a retry.
                                String jsonData = response.body().string();
                                try {
                                    JSONObject jsonObject = new JSONObject(jsonData);
                                    Logger.i(jsonObject.toString());
                                    Toast.makeText(SettingJsonUpload.this, "완료되었습니다.", Toast.LENGTH_LONG).show();
                                    binding.fbGetBackupFile.setEnabled(true);
                                    finish();

                                }catch (JSONException ex) {
                                    Toast.makeText(SettingJsonUpload.this, "잠시 후 다시 시도해 주세요.", Toast.LENGTH_LONG).show();
                                    binding.fbGetBackupFile.setEnabled(true);
                                    Logger.e(ex.toString());
                                }

                            }
                        } else {
                        /**
                         * 실패했을때
                         */
                            Toast.makeText(SettingJsonUpload.this, "잠시 후 다시 시도해 주세요.", Toast.LENGTH_LONG).show();
                            binding.fbGetBackupFile.setEnabled(true);
                            // Logs the status code together with the server's error body.
                            Logger.i("response.isSuccessful() : false => code : " + response.code() + " => " + response.errorBody().string());
                        }
                    }catch(Exception ex){
                        // Catches I/O errors from reading either body, re-enabling the button.
                        Toast.makeText(SettingJsonUpload.this, "잠시 후 다시 시도해 주세요." + ex.toString(), Toast.LENGTH_LONG).show();
                        binding.fbGetBackupFile.setEnabled(true);
                        Logger.e(ex.toString());

                    }finally {
                        // Runs after every onResponse outcome, so the indicator is hidden whether
                        // or not the upload succeeded.
                        binding.avloadingIndicatorView.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                    try {
                        binding.avloadingIndicatorView.setVisibility(View.INVISIBLE);
                        Toast.makeText(SettingJsonUpload.this, "잠시 후 다시 시도해 주세요." + t.toString(), Toast.LENGTH_LONG).show();
                        binding.fbGetBackupFile.setEnabled(true);
                        Logger.e("onFailure:: " + t.toString());
                    }catch(Exception ex){
                        Logger.e(ex.toString());
                    }
                }
            });
        } catch (Exception e) {
            // Handles exceptions thrown before or while enqueuing, such as the null body from an
            // unreadable file.
            binding.avloadingIndicatorView.setVisibility(View.INVISIBLE);
            binding.fbGetBackupFile.setEnabled(true);
            Toast.makeText(SettingJsonUpload.this, "잠시 후 다시 시도해 주세요.", Toast.LENGTH_LONG).show();
            Logger.e(e.toString());
        }
    }

    /**
     * 경로의 파일을 읽어 JSONObject로 만드는 부분
     * @param path : 읽어올 json 파일의 경로
     * @return : 읽어온 JSONObject, 실패하면 null
     */
    private JSONObject createJSONFromFile(String path) {

        // Stays null unless parsing succeeds, so any failure below returns null.
        JSONObject jsonObject = null;
        String jsonString;
        // try-with-resources closes the file stream on success and failure; the readers wrapping
        // it are not closed separately.
        try (FileInputStream fis = new FileInputStream(path)) {

            DataInputStream in = new DataInputStream(fis);
            BufferedReader br =
                    new BufferedReader(new InputStreamReader(in));
            StringBuilder sb = new StringBuilder();
            String strLine;
            while ((strLine = br.readLine()) != null) {
                // Each line break is restored as "\n", which the tokenizer treats as whitespace,
                // e.g. a file holding {"a":1} becomes {"a":1} plus "\n" and still parses.
                sb.append(strLine).append("\n");
            }

            jsonString = sb.toString();
            JSONTokener tokener = new JSONTokener(jsonString);
            // Throws JSONException if the text is not one JSON object; the catch prints it and
            // null is returned.
            jsonObject = new JSONObject(tokener);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return jsonObject;
    }
}
