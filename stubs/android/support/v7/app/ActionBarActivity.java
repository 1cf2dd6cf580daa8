/*
 * Stand-in for the AppCompat support library's ActionBarActivity (the older name of
 * AppCompatActivity), which no registry serves.
 */
package android.support.v7.app;

public class ActionBarActivity extends AppCompatActivity {
}
