create table if not exists t_msg_type (fid bigint primary key, fnumber varchar, fname varchar, fcategory varchar,
fchannels varchar, fmodifydate timestamp, fcreatedate timestamp, fchannelname varchar, fispreinsdata boolean, fdesc varchar);
create table if not exists t_msg_type_l (fpkid varchar primary key, fid bigint, flocaleid varchar, fname varchar,
fchannelname varchar, fdesc varchar);
