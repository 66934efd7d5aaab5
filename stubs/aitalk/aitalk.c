/*
 * Stand-in for the offline recognizer's library libAitalk5_v5_rnn.so (can't be had), which AitalkService
 * loads with System.load before it starts the recognizer. The build compiles it for this machine into the
 * assets (aitalk/), from where the keyboard installs it as it would the downloaded engine. The recognizer
 * itself is the Java stand-in com.iflytek.aitalk.ShadowAitalk5_3, bound to Aitalk5_3's natives, so this
 * library holds no code of its own.
 */
int aitalk_standin_version(void)
{
    return 5;
}
