package cn.dralenex.cloudstorage.entity;

import java.io.Serializable;

/**
 * description:代表所有实体类都要实现的接口
 */

public interface BaseEntity extends Serializable,Cloneable{

}
