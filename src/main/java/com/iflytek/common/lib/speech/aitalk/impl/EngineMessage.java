/*
 * Argument bundle queued to EngineHandler; what each field means depends on the opcode.
 */
package com.iflytek.common.lib.speech.aitalk.impl;

final class EngineMessage
{
	Object payload;
	Object payload2;
	Object extra1;
	Object extra2;
	int opcode;
	int mode;
	int requestId;
	final AitalkRecognizer recognizer;
	
	EngineMessage(AitalkRecognizer recognizer)
	{
		this.recognizer = recognizer;
	}
}
