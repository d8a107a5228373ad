package com.lorsatia.app.charts;

import android.view.View;
import android.widget.ListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import device.Device;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DebugProbe {
    @Test
    public void probe() throws Exception {
        Device d = Device.start();
        d.signIn("ana@example.com", "sunflower-42");
        for (int i=0;i<20 && !(d.top() instanceof com.lorsatia.app.application.starter.view.MainActivity);i++) d.settle();
        System.out.println(d.screen());
        d.tapIcon("Open navigation menu");
        System.out.println(d.screen());
        View v = d.find("Top Charts");
        int[] at = new int[2]; v.getLocationInWindow(at);
        System.out.println("TC at " + at[0] + "," + at[1] + " size " + v.getWidth() + "x" + v.getHeight() + " parent " + v.getParent());
        View row = (View) v.getParent();
        row.getLocationInWindow(at);
        System.out.println("row at " + at[0] + "," + at[1] + " size " + row.getWidth() + "x" + row.getHeight() + " parent " + row.getParent());
        ListView lv = (ListView) row.getParent();
        System.out.println("lv clickable " + lv.isClickable() + " enabled " + lv.isEnabled() + " listener " + lv.getOnItemClickListener());
        d.touch("Top Charts");
        System.out.println(d.screen());
        d.stop();
    }
}
