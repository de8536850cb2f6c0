/*
 * Handles a click on the intro page: mode 0 ignores the click, and any other mode opens Main.
 */
package app.callbacks2;

import android.content.Intent;
import android.view.View;

import id.weldelin.kbk3545a86.main.IntroPage;
import id.weldelin.kbk3545a86.main.Main;

public final class IntroPageClickListener implements View.OnClickListener {
    public final int mode;
    public final IntroPage introPage;

    public IntroPageClickListener(IntroPage introPage, int mode) {
        this.mode = mode;
        this.introPage = introPage;
    }

    @Override
    public void onClick(View v) {

        switch (this.mode) {
            case 0:
                break;
            default:
                IntroPage introPage = this.introPage;

                introPage.startActivity(new Intent(introPage.self, Main.class));
                // Finishing the intro page takes it off the back stack, so pressing Back from Main
                // does not return to it.
                introPage.finish();
        }
    }
}
