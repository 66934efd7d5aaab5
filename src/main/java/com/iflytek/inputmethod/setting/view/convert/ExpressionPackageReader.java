package com.iflytek.inputmethod.setting.view.convert;

import com.iflytek.inputmethod.setting.view.expression.model.ExpressionCatalog;
import com.iflytek.inputmethod.setting.view.expression.model.SelectableExpression;

/**
 * 本地表情包的读取器 定义.
 */

public interface ExpressionPackageReader
{
    /**
     * 安装表情包.
     *
     * @param resourceDir 表情包资源目录
     * @param installDir  目标位置
     * @param version     输入法版本
     * @param expressionCatalog       表情方案信息
     * @return 是否安装成功
     */
    boolean installExpression(String resourceDir, String installDir, String version, ExpressionCatalog expressionCatalog);

    /**
     * 从一个表情包的文件目录创建可选择的表情项
     * @param targetPath  一个表情包的文件目录
     * @return 表情项, 目录无效时为 null
     */
    SelectableExpression createItem(String targetPath);

    /**
     * 读取表情包目录中的描述信息
     *
     * @param filePath 表情包的文件目录
     * @return 表情方案信息
     */
    ExpressionCatalog loadManifest(String filePath);
}
