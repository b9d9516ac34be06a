package ir.zenvovel.app;

import android.content.Intent;

import com.getcapacitor.Plugin;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.s_2;

import s2.w_2;

import u2.b_2;

@b_2(name = "netbox_native")
public class netbox_nativePlugin extends Plugin {

    // Opens the native movie screen for the given movie id and access token.
    @PluginMethod
    public void openMovie(w_2 call) {
        // Id and token are read unchecked, so either may be null and is passed to the intent as
        // is.
        Integer id = call.g("id");
        String accessToken = call.k("accessToken");
        new StringBuilder().append("this: ").append(id);
        new StringBuilder().append("this: ").append(accessToken);
        s_2 ret = new s_2();
        // The call is resolved before the screen starts, so the caller does not wait on the native
        // activity.
        call.s(ret);
        Intent intent = new Intent(e(), ir.zenvovel.app.nativeui.presentation.view.MainActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("token", accessToken);
        // Starts the native movie screen from the plugin's activity context, carrying "id" and
        // "token" extras.
        e().startActivity(intent);
    }
}
