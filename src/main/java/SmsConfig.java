/**
 * Holds the prompt texts indexed by SmsOrderScreen.selectedIndex, plus the recipient number and
 * message body that SmsOrderScreen.loadSmsInfo fills in.
 */
public final class SmsConfig {

	public static final String[] messages = { "|无尽的盖楼模式，看看你能否盖出世界上最高的大厦，只需2元便能与其他玩家一比高下。",
			"|与时间竞赛，1分钟的极限时间内，你的楼房到底能修多高？只需2元便能开启该模式。",
			"|你建设的城市人口已经超过悉尼了，真厉害！继续把这片土地从穷乡僻壤改造成繁华都市吧，只需2元便能继续你的市长生涯。",
			"|你所规划的城市的人口已经超过北京了！！看着这朝气蓬勃的都市，你不应该放弃它，只需2元便能给你的市长生涯画上一个完美的句号。", "" };

	public static String phoneNumber = "";
	public static String payload = "";

}
