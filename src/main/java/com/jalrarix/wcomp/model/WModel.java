package com.jalrarix.wcomp.model;

import java.io.Serializable;

/**
 * data_mode的标记接口
 */
public interface WModel extends Serializable {

}
