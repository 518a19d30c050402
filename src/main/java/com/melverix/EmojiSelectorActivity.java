/*
 * Shows the images of one emoji set as a grid and returns the tapped image's asset path to the
 * caller as "selected_emoji_file_path" with RESULT_OK. The caller supplies two extras. The asset
 * listing for emoji_folder_name under emotions/ fixes how many images there are, and
 * emoji_file_path is the prefix from which each image path is built.
 */
package com.melverix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import com.flurry.android.FlurryAgent;
import com.melverix.adapters.CollageListAdapter;
import com.melverix.helpers.L;
import com.melverix.vo.ImageUri;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EmojiSelectorActivity extends AppCompatActivity {

    private Context mContext;
    private CollageListAdapter adapter;
    private String folderName, filePath;
    private List<ImageUri> images = new ArrayList<>();

    /**
     * The count and the names come from different extras. With three files under
     * emotions/<folderName>, the paths are emotions/<filePath>1.png to emotions/<filePath>3.png,
     * with n set to 0 to 2. Any exception is printed and null is returned, leaving the images
     * field empty or partly filled.
     */
    private List<ImageUri> getimages() {
        try{
            images = new ArrayList<ImageUri>();
            String fullFilePath = "emotions/"+folderName;
            String[] fileList = getResources().getAssets().list(fullFilePath);
            L.v("filePath-->"+filePath);
            L.v("fileList.length-->"+fileList.length);
            for(int i=1;i<=fileList.length;i++){
                ImageUri imgUri = new ImageUri();
                imgUri.thumbPath = "emotions/"+filePath + (i) + ".png";
                imgUri.n = i - 1;
                images.add(imgUri);
            }

            L.v("vzz "+images.size());
            return images;
        }catch(IOException ie){
            ie.printStackTrace();
        }
        catch(Exception ie){
            ie.printStackTrace();
        }
        return null;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emoji_selector);
        mContext = this;
        filePath = getIntent().getStringExtra("emoji_file_path");
        folderName = getIntent().getStringExtra("emoji_folder_name");
        GridView gridView = findViewById(R.id.gridView);
        gridView.setAdapter(adapter = new CollageListAdapter(this,getimages()));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // The click reads the images field that getimages filled, so the returned path is
                // the one shown at that grid position.
                L.v(""+images.get(position).thumbPath);
                Intent returnIntent = new Intent();
                returnIntent.putExtra("selected_emoji_file_path",images.get(position).thumbPath);
                setResult(Activity.RESULT_OK,returnIntent);
                finish();
            }
        });

       }

    @Override
    protected void onStart() {
        FlurryAgent.onStartSession(mContext);
        super.onStart();
    }

    @Override
    protected void onStop() {
        FlurryAgent.onEndSession(mContext);
        super.onStop();
    }
}
