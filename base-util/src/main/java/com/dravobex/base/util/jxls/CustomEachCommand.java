package com.dravobex.base.util.jxls;

import org.jxls.command.EachCommand;

/**
 * 自定义each命令，由JxlsUtil注册为jxls的each命令，模板中的jx:each均经由本类执行
 */
public class CustomEachCommand extends EachCommand {
}
