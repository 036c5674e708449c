/*
 * Drives a paid-SMS confirmation screen through a static state machine that paint advances.
 * Setting state to SMS_STATE_SEND makes the next paint start a SendThread and move to the wait
 * state. Once pendingAction holds the success or failure code, paint records the outcome for
 * selectedIndex, saves all five one-byte flags to the record store on success, and shows the
 * result. loadFlag reads those flags back, and loadSmsInfo must run before sending so that the
 * recipient and body are set.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsOrderScreen implements Runnable {
	/**
	 * One single-byte flag per item, 1 meaning paid, kept as records 1 to 5 of the record store in
	 * index order.
	 */
	private static byte[][] records = { { 0 }, { 0 }, { 0 }, { 0 }, { 0 } };
	
	public static int selectedIndex = -1;
	public static int pendingAction = -1;
	public static int state = -1;

	private static final int SMS_STATE_ASK = 1;
	private static final int SMS_STATE_SEND = 3;
	private static final int SMS_STATE_SUCCESS = 4;
	private static final int SMS_STATE_FAILD = 5;
	private static final int SMS_STATE_SEND_WAIT = 6;

	private static final int ACTION_SMS_SEND_SUCC = 4;
	private static final int ACTION_SMS_SEND_FAIL = 5;

	private static final int SCR_WIDTH = 176;
	private static final int SCR_HEIGHT = 204;

	
	private static String currentMessage() {
		if (selectedIndex == -1) {
			return null;
		}
		return SmsConfig.messages[selectedIndex];
	}
	
	private static void setSelectedFlag(boolean sent) {
		 // selectedIndex must be 0 to 4 here, or the array index fails.
		 records[selectedIndex][0] = (byte)(sent?1:0);		
	}
	

	/**
	 * Reloads all five flags when the store exists and has records, then reports whether item
	 * ItemPos is marked 1; if the store is missing, the in-memory flags are used, which start at 0
	 * and so report false.
	 */
	public static boolean loadFlag(int ItemPos) {
		try {
			RecordStore store = RecordStore.openRecordStore("BRRecord", false);
			if (store != null && store.getNumRecords() != 0) {
				for (int i = 0; i < 5; i++) {
					records[i] = store.getRecord(i + 1);
				}
				System.out.println("load rms !");
				store.closeRecordStore();
			}
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreNotFoundException e) {
			System.out.println("rms not exist !"); // rms not creat
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
		if (records[ItemPos][0] == 1) {
			return true;
		}
		return false;
	}
	

	public static final void paint(Graphics g) {
		switch (state) {
		case SMS_STATE_SEND: {				
			// The send runs on its own thread so paint returns at once; moving to the wait state
			// keeps the next paint from starting a second thread.
			new SendThread().start();
			state = SMS_STATE_SEND_WAIT;
									
		}break;
		case SMS_STATE_SEND_WAIT: {
			if (pendingAction == ACTION_SMS_SEND_SUCC) {
								
				setSelectedFlag(true);
				try {
					RecordStore store = RecordStore.openRecordStore("BRRecord",
							true);
					if (store != null) {
						// An empty store gets five new records, which take ids 1 to 5, the ids
						// that later setRecord and getRecord calls use.
						if (store.getNumRecords() == 0) {
							for (int i = 0; i < 5; i++) {
								store.addRecord(records[i], 0, records[i].length);

							}
						} else {
							for (int i = 0; i < 5; i++) {
								store.setRecord(i + 1, records[i], 0,
										records[i].length);
							}
						}
						store.closeRecordStore();   //close rms
					}
				} catch (RecordStoreFullException e) {
					System.out.println("RMS FULL !");
					e.printStackTrace();
				} catch (RecordStoreNotFoundException e) {
					System.out.println("RMS NOT FOUND ,creat new one!");
					e.printStackTrace();
				} catch (RecordStoreException e) {
					System.out.println("RMS SAVE ERRO !");
					e.printStackTrace();
				}			
				state = SMS_STATE_SUCCESS;
			}
			if (pendingAction == ACTION_SMS_SEND_FAIL) {
				setSelectedFlag(false);
				state = SMS_STATE_FAILD;
			}
			// Clearing the action makes each send result take effect only once.
			pendingAction = -1;
		}break;
		default: {
			// do nothing.
		}
			break;
		}
		g.setColor(0x00000000);
		g.fillRect(0, 0, SCR_WIDTH, SCR_HEIGHT);
		g.setColor(0x00FFFFFF);
		String s = "缴费提示";
		// Centres a four-character title by subtracting twice the first character's width from
		// half the screen width, e.g. 88 - 2*12 = 64 for a 12-pixel glyph.
		g.drawString(s,
				(SCR_WIDTH / 2)
						- (g.getFont().charWidth(s.charAt(0)) << 1), 0, 0);
		String msgstr = "";
		if (state == SMS_STATE_ASK) {
			msgstr = currentMessage();
			if(msgstr == null){
				msgstr = "";
			}
			if(msgstr!=""){
				StringBuffer buffer = new StringBuffer(msgstr);
			    buffer.append("|点击“确定”，需支付2元，共需发送1条扣费短信。");
				buffer.append("|您将选择使用由示例科技提供的快乐竞技业务，信息费1元/条，不含通信费，继");
				buffer.append("续点播开始享受服务，返回则不扣费。|客服电话：000-00000000");
				msgstr = buffer.toString();			
				
			}
		} else if (state == SMS_STATE_SEND_WAIT) {
			msgstr = "|发送中...";
		} else if (state == SMS_STATE_SEND) {
			msgstr = "|发送中...";
		} else if (state == SMS_STATE_SUCCESS) {
			msgstr = "|发送成功...";
		} else if (state == SMS_STATE_FAILD) {
			msgstr = "|发送失败...";
		}
		Settings.drawText(g,msgstr , 0, 20);
	}


	/**
	 * Sends SmsConfig.payload as a text message to SmsConfig.phoneNumber; any exception gives
	 * false, and the connection is closed whether or not the send succeeds.
	 */
	private static boolean sendSms() {
		String recipient = SmsConfig.phoneNumber;
		MessageConnection connection = null;
		try {
			connection = (MessageConnection) Connector.open( "sms://"
					+ recipient);
			TextMessage msg = (TextMessage) connection
					.newMessage(MessageConnection.TEXT_MESSAGE);	
			msg.setPayloadText(SmsConfig.payload);

			connection.send(msg);
		} catch (java.io.IOException e) {
			return false;
		} catch (SecurityException e) {
			return false;
		} catch (Exception e) {
			return false;
		} finally {
			try {
				if (connection != null)
					connection.close();
			} catch (Exception ex) {
			}
		}
		return true;
	}

	public final void run() {
	}
	
	static boolean trySendSms() {
		return sendSms();
	}
	
	
	// 读取 smsinfo 文件信息，获取短信号码和短信内容（以“|”分隔，以“\0”结尾）
	public static void loadSmsInfo() {
		// Only one read of up to 64 bytes is used, decoded with the platform default charset; a
		// '|' and a NUL must both fall within those bytes, or substring throws.
		InputStream is = "/smsinfo.txt".getClass().getResourceAsStream(
				"/smsinfo.txt");
		DataInputStream dis = new DataInputStream(is);
		byte[] u8 = new byte[64];
		try {
			dis.read(u8);
		} catch (IOException e) {

		}
		String str = new String(u8);
		SmsConfig.phoneNumber = str
				.substring(0, str.indexOf("|"))
				.toString();
		SmsConfig.payload = str.substring(str
				.indexOf("|") + 1, str.indexOf("\0")).toString();

	}
}
