/*
 * Empty marker type; ServiceManager's registry stores only values of this type.
 */
package com.syralix.application.service

interface IService
