/*
 * Capacitor plugin exposed to JavaScript as netbox_native. Its openMovie method launches the
 * native movie activity with the id and token it receives.
 */
package ir.zenvovel.app;

import android.content.Intent;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

@CapacitorPlugin(name = "netbox_native")
public class netbox_nativePlugin extends Plugin {

    // Opens the native movie screen for the given movie id and access token.
    @PluginMethod
    public void openMovie(PluginCall call) {
        Integer id = call.getInt("id");
        String accessToken = call.getString("accessToken");
        JSObject ret = new JSObject();
        // The call resolves with an empty object before the activity starts, so JavaScript gets no
        // signal if the launch fails.
        call.resolve(ret);
        Intent intent = new Intent(getActivity(), ir.zenvovel.app.nativeui.presentation.view.MainActivity.class);
        intent.putExtra("id", id);
        // The extra is stored under the key token, not accessToken.
        intent.putExtra("token", accessToken);
        getActivity().startActivity(intent);
    }
}
